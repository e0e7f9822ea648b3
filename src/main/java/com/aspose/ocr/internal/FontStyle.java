package com.aspose.ocr.internal;

public final class FontStyle
{
	static
	{
		// Registers the names and numeric values with EnumBase as a flags enum; the class holds no
		// instances.
		EnumBase.register(new EnumBase.FlagsEnumInfo(FontStyle.class, Integer.class) {
			{
				addValue("Regular", 0L);
				addValue("Bold", 1L);
				addValue("Italic", 2L);
				// Underline is 3, the same bits as Bold plus Italic together.
				addValue("Underline", 3L);
				addValue("Strikeout", 4L);
			}
		});
	}

	private FontStyle()
	{
	}
}
