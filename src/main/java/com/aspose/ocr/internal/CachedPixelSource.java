package com.aspose.ocr.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps ARGB colors to the index of the nearest palette entry, remembering each color it has
 * looked up.
 */
public class CachedPixelSource
{
	private final ColorPalette palette;
	private final Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

	public CachedPixelSource(ColorPalette palette)
	{
		if (palette == null)
		{
			throw new ArgumentNullException("palette");
		}
		this.palette = palette;
	}

	/**
	 * The palette index for the color.
	 */
	public int valueAt(int argb)
	{
		// Entries are keyed by the full ARGB value, so colors that differ only in alpha are cached
		// apart; entries are never removed.
		Integer index = this.cache.get(argb);
		if (index == null)
		{
			index = this.palette.valueAt(argb);
			this.cache.put(argb, index);
		}
		return index;
	}
}
