/*
 * Builds bitmaps in one place, since the ImmutableColorBitmap, GrayscaleBitmap and BinaryBitmap
 * constructors are package-private. Each method passes its width, height and grid straight to one
 * constructor; createEmptyBinary allocates an all-false grid.
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;

public class BitmapFactory {
    public static ImmutableColorBitmap createColorBitmap(int width, int height, DrColor[][] pixels) {
        return new ImmutableColorBitmap(width, height, pixels);
    }

    public static GrayscaleBitmap createGrayscale(int width, int height, byte[][] pixels) {
        return new GrayscaleBitmap(width, height, pixels);
    }

    public static BinaryBitmap createBinary(int width, int height, boolean[][] pixels) {
        return new BinaryBitmap(width, height, pixels);
    }

    public static BinaryBitmap createEmptyBinary(int width, int height) {
        return new BinaryBitmap(width, height);
    }
}
