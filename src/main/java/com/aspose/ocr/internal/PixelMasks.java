package com.aspose.ocr.internal;

/**
 * Red, green, blue and (when the format has one) alpha bit masks of the packed pixel formats.
 */
public final class PixelMasks {
    private PixelMasks() {
    }

    /**
     * Masks come in red, green, blue, alpha order. Only the ARGB formats return four, so callers
     * check the length. A new array is made on each call, so changing it affects no other caller.
     */
    public static int[] getMasks(int pixelFormat) {
        switch (pixelFormat) {
            case 135173: // 16 bpp RGB 555
                return new int[]{0x7C00, 0x03E0, 0x001F};
            case 135174: // 16 bpp RGB 565
                return new int[]{0xF800, 0x07E0, 0x001F};
            case 397319: // 16 bpp ARGB 1555
                return new int[]{0x7C00, 0x03E0, 0x001F, 0x8000};
            case 2498570: // 32 bpp ARGB
            case 925707: // 32 bpp premultiplied ARGB
                return new int[]{0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000};
            default: // 24 and 32 bpp RGB
                return new int[]{0x00FF0000, 0x0000FF00, 0x000000FF};
        }
    }
}
