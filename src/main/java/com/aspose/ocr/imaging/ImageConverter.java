/*
 * Converts between image representations: a BufferedImage or a point set becomes a bitmap, and any
 * Bitmap is narrowed to grayscale and then to binary. When the input already has the target type,
 * it is returned unchanged. Otherwise grayscale uses PixelConverter.toByteMatrix, and binary
 * applies the Otsu threshold through PixelConverter.toBinaryMatrix.
 */
package com.aspose.ocr.imaging;

import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.geometry.Point;

import java.awt.image.BufferedImage;

public class ImageConverter {
    public static ImmutableColorBitmap fromBufferedImage(BufferedImage image) {
        DrColor[][] pixels = new DrColor[image.getWidth()][image.getHeight()];
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // java.awt.Color(int) ignores the alpha byte from getRGB, so every imported pixel
                // is opaque.
                java.awt.Color color = new java.awt.Color(image.getRGB(x, y));
                pixels[x][y] = DrColor.fromColor(color);
            }
        }

        return BitmapFactory.createColorBitmap(image.getWidth(), image.getHeight(), pixels);
    }

    public static GrayscaleBitmap toGrayscale(Bitmap value) {
        if (value instanceof GrayscaleBitmap) {
            return (GrayscaleBitmap) value;
        }

        byte[][] pixels = PixelConverter.toByteMatrix(value);
        return BitmapFactory.createGrayscale(value.getWidth(), value.getHeight(), pixels);
    }

    public static BinaryBitmap toBinary(Bitmap value) {
        if (value instanceof BinaryBitmap)
            return (BinaryBitmap) value;

        return thresholdToBinary(toGrayscale(value));
    }

    public static BinaryBitmap thresholdToBinary(GrayscaleBitmap bitmap) {
        boolean[][] pixels = PixelConverter.toBinaryMatrix(bitmap);
        return BitmapFactory.createBinary(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    public static BinaryBitmap fromPoints(Point[] points) {
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (int i = 0; i < points.length; i++) {
            Point pt = points[i].copy();
            if (minX > pt.getX())
                minX = pt.getX();

            if (maxX < pt.getX())
                maxX = pt.getX();

            if (minY > pt.getY())
                minY = pt.getY();

            if (maxY < pt.getY())
                maxY = pt.getY();
        }

        // The grid covers the points' bounding box, shifted so the smallest coordinates map to 0.
        // Example: points (3, 4) and (5, 4) give a 3 by 1 bitmap with cells [0][0] and [2][0] set;
        // duplicate points set the same cell again.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        boolean[][] arr = new boolean[width][height];
        for (int i = 0; i < points.length; i++) {
            arr[points[i].getX() - minX][points[i].getY() - minY] = true;
        }
        return BitmapFactory.createBinary(width, height, arr);
    }

}
