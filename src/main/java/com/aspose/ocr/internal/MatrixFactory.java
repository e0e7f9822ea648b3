/*
 * Public static shortcuts to the matrix and image constructors, which give callers a route to
 * PixelMatrix and the pixel-based ByteMatrix constructor, both package-private. Each array
 * argument is indexed [x][y] and passed straight to the constructor.
 */
package com.aspose.ocr.internal;

public class MatrixFactory {
    public static PixelMatrix createPixelMatrix(int width, int height, ArgbColor[][] pixels) {
        return new PixelMatrix(width, height, pixels);
    }

    /**
     * The colors are converted to luma bytes at construction, so the pixel array itself is not
     * kept.
     */
    public static ByteMatrix createByteMatrixFromPixels(int width, int height, ArgbColor[][] pixels) {
        return new ByteMatrix(width, height, pixels);
    }

    /**
     * This and createBoolMatrix keep the caller's array rather than copying it, so later changes
     * to that array show through the matrix.
     */
    public static ByteMatrix createByteMatrix(int width, int height, byte[][] bytes) {
        return new ByteMatrix(width, height, bytes);
    }

    public static BooleanMatrix createBoolMatrix(int width, int height, boolean[][] trushholded) {
        return new BooleanMatrix(width, height, trushholded);
    }

    /**
     * Allocates fresh all-false cells of width by height.
     */
    public static BooleanMatrix createEmptyBoolMatrix(int width, int height) {
        return new BooleanMatrix(width, height);
    }

    /**
     * Thin constructors of the image types (RgbImage, GrayImage, BinaryImage) that keep the
     * given arrays rather than copying them.
     */
    public static RgbImage createRgb(int width, int height, PixelColor[][] pixels) {
        return new RgbImage(width, height, pixels);
    }

    public static GrayImage createGray(int width, int height, PixelColor[][] pixels) {
        return new GrayImage(width, height, pixels);
    }

    public static GrayImage createGrayBytes(int width, int height, byte[][] values) {
        return new GrayImage(width, height, values);
    }

    public static BinaryImage createBinary(int width, int height, boolean[][] bits) {
        return new BinaryImage(width, height, bits);
    }

    public static BinaryImage createEmptyBinary(int width, int height) {
        return new BinaryImage(width, height);
    }
}
