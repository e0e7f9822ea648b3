/*
 * Wraps a font name and converts to and from DrFontFamily; both static helpers only copy the name
 * into a new object of the other type.
 */
package com.aspose.ocr.core.publicapi.pal;

import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;

@java.lang.SuppressWarnings("all")
public final class PalFontFamily
{
	/**
	 * The empty default is always replaced, since the only constructor assigns its argument, even
	 * null.
	 */
	private String fontName = "";
	
	public PalFontFamily(String fontName)
	{
		setFontName(fontName);
	}
	
	public final String getFontName()
	{
		return fontName;
	}
	private void setFontName(String value)
	{
		fontName = value;
	}
	
	public static PalFontFamily toNativeFontFamily(DrFontFamily fontFamily)
	{
		return new PalFontFamily(fontFamily.getName());
	}
	
	public static DrFontFamily fromNativeFontFamily(PalFontFamily palFontFamily)
	{
		return DrFontFamily.createInstance(palFontFamily.getFontName());
	}
}
