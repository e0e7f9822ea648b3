package com.aspose.ocr.internal;

import java.awt.Font;

/// <summary>
/// Holds a single text value
/// </summary>
public final class FontInfo
{
	/**
	 * Converts to the Font form through StringValueConverter; fromDrString goes the other way.
	 */
	public Font toDrString() {
		return StringValueConverter.toFont3(this);
	  }
	
	public static FontInfo fromDrString(Font string) {
		return StringValueConverter.toFontInfo(string);
	}
		
	private String text;
	
	private FontInfo(){
		super();
	}
	
	public String getText()
	{
		return this.text;
	}
	
	/**
	 * The text is stored as given, null included; this is the only way to create an instance.
	 */
	public static FontInfo ofText(String text)
	{
		FontInfo fontInfo = new FontInfo();
		fontInfo.text = text;
		return fontInfo;
	}
}
