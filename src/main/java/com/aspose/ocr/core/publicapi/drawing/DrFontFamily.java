/*
 * Holds a font family name and converts to and from PalFontFamily, whose static helpers copy the
 * name across in each direction; createInstance sets the name directly.
 */
package com.aspose.ocr.core.publicapi.drawing;

import com.aspose.ocr.core.publicapi.pal.PalFontFamily;

public final class DrFontFamily
{
	public PalFontFamily toNativeFontFamily()
	{
		return com.aspose.ocr.core.publicapi.pal.PalFontFamily.toNativeFontFamily(this);
	}
	
	public static DrFontFamily fromNativeFontFamily(PalFontFamily value)
	{
		return com.aspose.ocr.core.publicapi.pal.PalFontFamily.fromNativeFontFamily(value);
	}
	
	private String name;
	
	public DrFontFamily()
	{
	}
	
	public DrFontFamily(String name)
	{
		// The name passes through a PalFontFamily and back, so the stored value equals the
		// argument; the no-argument constructor leaves name null.
		this.name = PalFontFamily.fromNativeFontFamily(new PalFontFamily(name)).getName();
	}
	
	public final String getName()
	{
		return name;
	}
	
	public static DrFontFamily createInstance(String value)
	{
		DrFontFamily family = new DrFontFamily();
		family.name = value;
		return family;
	}
}
