/*
 * Registers a flags enum of powers of two, so styles combine by OR: Bold with Italic gives 3.
 */
package com.aspose.ocr.internal;

public final class FontStyle
{
	static
	{
		EnumBase.register(new EnumBase.FlagsEnumInfo(FontStyle.class, Integer.class) {
			{
				addValue("Regular", 0L);
				addValue("Bold", 1L);
				addValue("Italic", 2L);
				addValue("Underline", 4L);
				addValue("Strikeout", 8L);
			}
		});
	}

	private FontStyle()
	{
	}
}
