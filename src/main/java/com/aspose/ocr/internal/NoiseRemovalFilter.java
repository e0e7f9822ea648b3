package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

/**
 * Removes isolated pixels: a dark pixel (luma below 128) none of whose eight neighbours is dark,
 * or a light pixel none of whose neighbours is light, takes the mean colour of its neighbours.
 */
public class NoiseRemovalFilter extends Filter {

    @Override
    public ArgbRaster apply(ArgbRaster pg) {
        int width = pg.getWidth();
        int height = pg.getHeight();
        // Results go to a separate matrix, so each pixel is judged against the original
        // neighbours, not against ones already smoothed.
        ArgbColor[][] result = new ArgbColor[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                ArgbColor own = pg.pixelAt(x, y);
                boolean dark = isDark(own);
                boolean isolated = true;
                int n = 0, r = 0, g = 0, b = 0;
                // The window is clamped to the image, so a corner pixel has 3 neighbours and an
                // edge pixel has 5.
                for (int i = Math.max(0, x - 1); i <= Math.min(width - 1, x + 1); i++) {
                    for (int j = Math.max(0, y - 1); j <= Math.min(height - 1, y + 1); j++) {
                        if (i == x && j == y)
                            continue;
                        ArgbColor c = pg.pixelAt(i, j);
                        if (isDark(c) == dark)
                            isolated = false;
                        r += c.red();
                        g += c.green();
                        b += c.blue();
                        n++;
                    }
                }
                // n is 0 only for a 1x1 image, and then the pixel is kept. The top byte of the
                // ARGB value keeps the original alpha.
                result[x][y] = isolated && n > 0
                        ? new ArgbColor(own.toArgb() >>> 24, r / n, g / n, b / n)
                        : own;
            }
        }
        return new PixelMatrix(width, height, result);
    }

    private static boolean isDark(ArgbColor c) {
        return 0.299 * c.red() + 0.587 * c.green() + 0.114 * c.blue() < 128;
    }
}
