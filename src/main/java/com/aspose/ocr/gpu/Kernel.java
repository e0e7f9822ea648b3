/*
 * Holds a width*height int array in which every cell starts at 0xFF.
 */
package com.aspose.ocr.gpu;

import java.util.Arrays;

class Kernel {
    final int width;
    final int height;
    int[] pixels;

    Kernel(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
        Arrays.fill(pixels, 0xFF);
    }
}
