/*
 * Builds indexed palettes of packed ARGB entries: a two-entry palette of black then white, and 16-
 * or 256-level gray ramps that run from black up to white, or from white down to black when invert
 * is true.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public class PaletteFactory
{
	public static Palette blackAndWhite()
	{
		int[] entries = new int[] {ColorPacker.toArgb(Color.BLACK), ColorPacker.toArgb(Color.WHITE)};
		return new IndexedPalette(entries);
	}

	public static Palette grayscale16(boolean invert)
	{
		int[] entries = IntArrays.create(16);
		int colorStartVal = 255;
		int delta = -17;
		if (invert == false)
		{
			colorStartVal = 0;
			delta = 17;
		}
		// Sixteen steps of 17 cover 0 to 255 exactly, since 15 × 17 = 255, so index 15 is pure
		// white, or pure black when inverted.
		for (int i = 0; i < 16; i++)
		{
			entries[i] = ColorPacker.toArgb(ColorPacker.fromRgb(colorStartVal, colorStartVal, colorStartVal));
			colorStartVal += delta;
		}
		return new IndexedPalette(entries);
	}

	public static Palette grayscale256(boolean invert)
	{
		int[] entries = IntArrays.create(256);
		if (invert)
		{
			int colorStartVal = 255;
			for (int i = 0; i < 256; i++)
			{
				entries[i] = ColorPacker.toArgb(ColorPacker.fromRgb(colorStartVal, colorStartVal, colorStartVal));
				colorStartVal--;
			}
		}
		else
		{
			for (int i = 0; i < 256; i++)
			{
				entries[i] = ColorPacker.toArgb(ColorPacker.fromRgb(i, i, i));
			}
		}
		return new IndexedPalette(entries);
	}
}
