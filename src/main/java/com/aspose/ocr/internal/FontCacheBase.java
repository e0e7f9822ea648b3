/*
 * Base for font caches: a subclass supplies the name-to-font map, and lookups go to that map under
 * its own key ordering.
 */
package com.aspose.ocr.internal;

import java.awt.Font;
import java.util.TreeMap;

public abstract class FontCacheBase implements Disposable
{
	protected TreeMap<String, Font> fonts;

	protected FontCacheBase(TreeMap<String, Font> fonts)
	{
		this.fonts = fonts;
	}

	public Font getFont(String fontName)
	{
		return fonts.get(fontName);
	}

	public boolean containsFont(String fontName)
	{
		return fonts.containsKey(fontName);
	}

	@Override
	public void dispose()
	{
	}
}
