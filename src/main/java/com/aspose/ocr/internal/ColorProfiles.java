/*
 * Supplies ICC color profiles as ImageStreamWrapper streams. The SWOP profile is read from the
 * bundled resource named rswop.icm, and the sRGB profile is built from the Java runtime's built-in
 * profile bytes held in memory.
 */
package com.aspose.ocr.internal;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;

public class ColorProfiles
{
    public static ImageStreamWrapper createSwopProfile()
  {
        return new ImageStreamWrapper(loadProfile("rswop.icm"));
    }

	public static ImageStreamWrapper createSrgbProfile()
	{
		ICC_Profile profile = ICC_Profile.getInstance(ColorSpace.CS_sRGB);
		SeekableStream baseStream = SeekableStream.fromInputStream(new ByteArrayInputStream(profile.getData()));
		return new ImageStreamWrapper(baseStream);
	}

	private static SeekableStream loadProfile(String tag)
  {
		return ResourceLoader.getInstance().loadResource(tag);
	}}
