/*
 * Converts any raster into an [x][y] array of luma bytes, one per pixel, and thresholds a
 * grayscale matrix into an [x][y] boolean array using one Otsu threshold computed once for the
 * whole image.
 */
package com.aspose.ocr.internal;

public class MatrixExtractor {
    public static byte[][] extractBytes(ArgbRaster image) {
        byte[][] bytes = new byte[image.getWidth()][image.getHeight()];

        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                ArgbColor pixel = image.pixelAt(i, j);
                bytes[i][j] = BinaryImageUtils.toLuma(pixel);
            }
        }

        return bytes;
    }

    public static boolean[][] thresholdMatrix(ByteMatrix bytemap) {
        boolean[][] pixels = new boolean[bytemap.getWidth()][bytemap.getHeight()];
        byte threshold = BinaryImageUtils.otsuThreshold(bytemap);

        for (int i = 0; i < bytemap.getWidth(); i++) {
            for (int j = 0; j < bytemap.getHeight(); j++) {
                // Pixels whose converted value is at or below the threshold become true and
                // brighter ones false; with a threshold of 120, a value of 120 gives true and 121
                // gives false.
                if (ObjectUtils.toInt((bytemap.byteAt(i, j)), 6) > ObjectUtils.toInt((threshold), 6))
                    pixels[i][j] = false;
                else
                    pixels[i][j] = true;
            }
        }

        return pixels;
    }
}
