/*
 * Font lookup backed by one static map of installed font families, filled at class load with the
 * first font found for each family name. A name missing from the map is tried as a new Font, and a
 * hit is added to that shared map, so every instance sees it.
 */
package com.aspose.ocr.internal;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.TreeMap;

public final class SystemFontCache extends FontCacheBase
{
	
	static TreeMap<String, Font> systemFonts = new TreeMap<String, Font>(StringComparerBase.getComparer());
	private static Font defaultFont;
	
	static
	{		
		for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts())
		{			
			String fontName = font.getFamily();
			if (!systemFonts.containsKey(fontName))
			{
				systemFonts.put(fontName, font);
			}
		}
		
		// Its family is what AWT reports for a name it cannot find, which createFont compares
		// against.
		defaultFont = new Font("", Font.PLAIN, 1);
	}
	
	public SystemFontCache()
    {
        super(systemFonts);
    }

	@Override
	public Font getFont(String fontName)
	{		
		Font font = super.getFont(fontName);
		if (font == null)
		{
			font = createFont(fontName);
		}
		return font;
	}

	@Override
	public boolean containsFont(String fontName)
	{
		
		boolean contains = super.containsFont(fontName);
		if (!contains)
		{
			// Asking is enough to cache a new name for later getFont calls.
			contains = createFont(fontName) != null;
		}
		return contains;
	}

	// An unknown family falls back to the default font's family, so that case yields null
	private Font createFont(String name)
	{
		Font font = new Font(name, Font.PLAIN, 1);
		if (!ObjectHelper.valueEquals(font.getFamily(), defaultFont.getFamily()))
		{
			fonts.put(name, font);
			return font;
		}
		return null;
	}
}
