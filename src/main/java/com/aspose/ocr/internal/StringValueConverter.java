package com.aspose.ocr.internal;

import java.awt.Font;

/**
 * Converts a font to the text form held by FontInfo and back. The text is the form Font.decode
 * reads: name-STYLE-size.
 */
final class StringValueConverter
{
	private StringValueConverter()
	{
	}

	static FontInfo toFontInfo(Font font)
	{
		if (font == null)
		{
			return null;
		}
		// Both flags together give BOLDITALIC; a bold 12-point font named Serif becomes
		// "Serif-BOLD-12".
		String style = font.isBold() ? (font.isItalic() ? "BOLDITALIC" : "BOLD") : (font.isItalic() ? "ITALIC" : "PLAIN");
		return FontInfo.ofText(font.getName() + "-" + style + "-" + font.getSize());
	}

	static Font toFont3(FontInfo info)
	{
		// A null text gives a null font; a null info throws.
		return info.getText() == null ? null : Font.decode(info.getText());
	}
}
