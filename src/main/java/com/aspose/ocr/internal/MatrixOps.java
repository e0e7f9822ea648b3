/*
 * Inverts a BinaryImage by building a new bit matrix with every bit negated, leaving the source
 * matrix untouched.
 */
package com.aspose.ocr.internal;

public class MatrixOps {
    private static boolean[][] invert(boolean[][] bits) {
        // Bits are indexed [x][y], so the outer length is the width and the first column's length
        // is taken as the height for every column.
        int sizeX = ArrayUtils.dimensions(bits, 1, true).get(0);
        int sizeY = bits[0].length;

        boolean[][] result = new boolean[sizeX][];
        for (int i = 0; i < sizeX; i++) {
            result[i] = new boolean[sizeY];
        }

        for (int y = 0; y < sizeY; y++) {
            for (int x = 0; x < sizeX; x++) {
                result[x][y] = !bits[x][y];
            }
        }

        return result;
    }

    public static BinaryImage invert(BinaryImage image) {
        return new BinaryImage(image.getWidth(), image.getHeight(), invert(image.getBits()));
    }
}
