package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Smooths an image by giving each pixel the colour met most often in the size x size window
 * around it; on a two-colour page this evens out ragged edges and drops specks smaller than half
 * the window.
 */
public class MajorityFilter extends Filter {
    private int size;

    public MajorityFilter(int size) {
        setSize(size);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        if (value < 1)
            throw new ArgumentOutOfRangeException("value");
        size = value;
    }

    @Override
    public ArgbRaster apply(ArgbRaster pg) {
        int width = pg.getWidth();
        int height = pg.getHeight();
        // An even size widens the window by one: size 4 gives radius 2, a 5x5 window. Size 1
        // leaves every pixel as it is.
        int radius = size / 2;
        // Indexed [x][y]. The result is written to a new array, so each vote sees only source
        // pixels.
        ArgbColor[][] result = new ArgbColor[width][height];
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                counts.clear();
                // The window is clipped at the edges, so border pixels vote over fewer neighbours.
                for (int i = Math.max(0, x - radius); i <= Math.min(width - 1, x + radius); i++) {
                    for (int j = Math.max(0, y - radius); j <= Math.min(height - 1, y + radius); j++) {
                        counts.merge(pg.pixelAt(i, j).toArgb(), 1, Integer::sum);
                    }
                }
                // On a tie the pixel keeps its own colour.
                ArgbColor own = pg.pixelAt(x, y);
                int best = own.toArgb();
                // The window always holds (x, y), so the own colour is always counted and this
                // never unboxes null.
                int bestCount = counts.get(best);
                for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
                    if (e.getValue() > bestCount) {
                        best = e.getKey();
                        bestCount = e.getValue();
                    }
                }
                // The source object is reused when the colour is kept.
                result[x][y] = best == own.toArgb() ? own : new ArgbColor(best);
            }
        }
        return new PixelMatrix(width, height, result);
    }
}
