package com.aspose.ocr.internal;

import java.awt.Color;

public class ColorConverter {
    /**
     * Only argb 0 maps to NamedArgbColor.EMPTY.
     */
    public static NamedArgbColor toSystemColor(PixelColor source) {
        return source.isEmpty() ? NamedArgbColor.EMPTY : NamedArgbColor.fromArgb(source.getArgb());
    }

    /** The color as packed ARGB. */
    public static int toArgb(Color color) {
        return color.getRGB();
    }

    /** The color as packed ARGB. */
    public static int toPacked(Color color) {
        return color.getRGB();
    }

    /** An opaque color of the three components (0..255). */
    public static Color fromRgb(int r, int g, int b) {
        return new Color(r, g, b);
    }

    /** The color of a packed ARGB value, alpha included. */
    public static Color toColor(int argb) {
        return new Color(argb, true);
    }

    /** A pixel buffer for the whole region, row by row. */
    public static RegionPixels toPixels(PixelRect region) {
        return new RegionPixels(region, new int[region.getWidth() * region.getHeight()]);
    }
}
