/*
 * Builds fixed palettes: black then white, and 16-step or 256-step gray ramps that run dark to
 * light, or light to dark when invert is set.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public class PaletteFactory
{
    public static ColorPalette createBlackAndWhite()
	{
        int[] entries = new int[]{ColorConverter.toArgb(Color.BLACK), ColorConverter.toArgb(Color.WHITE)};
        return new IndexedPalette(entries);
    }

	public static ColorPalette createGray16(boolean invert)
	{
        int[] entries = ArrayCopier.createIntArray(16);
        int componentValue = 255;
        // Steps of 17 over 16 entries span exactly 0 to 255, since 15 times 17 is 255. Inverted,
        // the ramp starts at 255 and falls by 17 each step.
        int step = -17;
        if (!invert)
		{
            componentValue = 0;
            step = 17;
        }
        for (int i = 0; i < 16; i++)
		{
            int color = ColorConverter.toArgb(ColorConverter.fromRgb(componentValue, componentValue, componentValue));
            entries[i] = color;
            componentValue += step;
        }
        return new IndexedPalette(entries);
    }

	public static ColorPalette createGray256(boolean invert)
	{
        int[] entries = ArrayCopier.createIntArray(256);
        if (invert)
		{
            // Inverted entries run from 255 down to 0, so entry i holds gray 255 minus i, the
            // mirror of the plain ramp where entry i holds gray i.
            int value = 255;
            for (int i = 0; i < 256; i++)
			{
                int color = ColorConverter.toArgb(ColorConverter.fromRgb(value, value, value));
                entries[i] = color;
                value--;
            }
        }
		else
		{
            for (int i = 0; i < 256; i++)
			{
                int color = ColorConverter.toArgb(ColorConverter.fromRgb(i, i, i));
                entries[i] = color;
            }
        }
        return new IndexedPalette(entries);
    }
}
