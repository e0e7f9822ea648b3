/*
 * Builds raw grids for ImageConverter. toByteMatrix stores each pixel's ImageProcessor.toGray
 * level. toBinaryMatrix marks a pixel set when its level is at or below the Otsu threshold of the
 * whole bitmap.
 */
package com.aspose.ocr.imaging;

public class PixelConverter {
    public static byte[][] toByteMatrix(Bitmap source) {
        byte[][] pixels = new byte[source.getWidth()][source.getHeight()];
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                pixels[x][y] = ImageProcessor.toGray(source.getPixel(x, y));
            }
        }

        return pixels;
    }

    public static boolean[][] toBinaryMatrix(GrayscaleBitmap bitmap) {
        boolean[][] pixels = new boolean[bitmap.getWidth()][bitmap.getHeight()];
        byte threshold = ImageProcessor.otsuThreshold(bitmap);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Both sides are masked so levels compare as 0 to 255: with threshold 10, level 10
                // is set and level 11 is not.
                if ((0xFF & bitmap.getGray(x, y)) > (0xFF & threshold)) {
                    pixels[x][y] = false;
                } else {
                    pixels[x][y] = true;
                }
            }
        }

        return pixels;
    }
}
