/*
 * Holds a width-by-height int grid in row order, with every cell starting at 255.
 */
package com.aspose.ocr;

import java.util.Arrays;

class Kernel {
    final int width;
    final int height;
    int[] pixels;

    Kernel(int inputWidth, int inputHeight) {
        width = inputWidth;
        height = inputHeight;
        pixels = new int[width * height];
        Arrays.fill(pixels, 255);
    }
}
