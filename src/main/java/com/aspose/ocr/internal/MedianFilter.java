/*
 * Replaces each pixel's red, green and blue with per-channel medians of its neighbours and keeps
 * the source alpha. The result goes into a new PixelMatrix, and the input raster is only read.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

import java.util.Arrays;

/**
 * Median filter: each colour channel becomes the median of that channel over the kernelSize x
 * kernelSize window around the pixel (the window is cut at the image edge), which removes
 * salt-and-pepper noise while keeping edges.
 */
public class MedianFilter extends Filter {
    private int kernelSize = 3;

    public MedianFilter() {
    }

    public MedianFilter(int size) {
        setKernelSize(size);
    }

    public int getKernelSize() {
        return kernelSize;
    }

    public void setKernelSize(int value) {
        // A size of 1 gives radius 0, so each pixel keeps its colours.
        if (value < 1)
            throw new ArgumentOutOfRangeException("value");
        kernelSize = value;
    }

    @Override
    public ArgbRaster apply(ArgbRaster pg) {
        int width = pg.getWidth();
        int height = pg.getHeight();
        int radius = kernelSize / 2;
        int[] r = new int[kernelSize * kernelSize];
        int[] g = new int[r.length];
        int[] b = new int[r.length];
        ArgbColor[][] result = new ArgbColor[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // n counts only pixels inside the image; at a corner with size 3, just 4 are
                // gathered.
                int n = 0;
                for (int i = Math.max(0, x - radius); i <= Math.min(width - 1, x + radius); i++) {
                    for (int j = Math.max(0, y - radius); j <= Math.min(height - 1, y + radius); j++) {
                        ArgbColor c = pg.pixelAt(i, j);
                        r[n] = c.red();
                        g[n] = c.green();
                        b[n] = c.blue();
                        n++;
                    }
                }
                // Each channel is sorted on its own, so the result may mix values from different
                // neighbours; for even n, n/2 takes the upper middle, e.g. index 2 of 4.
                Arrays.sort(r, 0, n);
                Arrays.sort(g, 0, n);
                Arrays.sort(b, 0, n);
                // Alpha is copied unfiltered from the centre pixel's top byte.
                int alpha = pg.pixelAt(x, y).toArgb() >>> 24;
                result[x][y] = new ArgbColor(alpha, r[n / 2], g[n / 2], b[n / 2]);
            }
        }
        return new PixelMatrix(width, height, result);
    }
}
