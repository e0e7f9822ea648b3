/*
 * Checks four image filters on one drawn 9x9 raster holding a lone black pixel and a black 3x3
 * block on white. Three smoothing filters must erase the speck while keeping the block's centre
 * black and the width unchanged. The Gaussian blur must instead spread the speck into grays that
 * lighten with distance.
 */
package com.aspose.ocr.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aspose.ocr.internal.ArgbColor;
import com.aspose.ocr.internal.ArgbRaster;

import org.junit.jupiter.api.Test;

class PixelFiltersTest {

    /** A white 9x9 image with a one-pixel black speck at (2, 2) and a black 3x3 block at (5..7, 5..7). */
    private static ArgbRaster drawn() {
        // The raster keeps no pixel store: each pixelAt call works the colour out from the
        // coordinates.
        return new ArgbRaster() {
            public int getHeight() {
                return 9;
            }

            public int getWidth() {
                return 9;
            }

            public ArgbColor pixelAt(int x, int y) {
                boolean black = (x == 2 && y == 2) || (x >= 5 && x <= 7 && y >= 5 && y <= 7);
                return black ? new ArgbColor(0, 0, 0) : new ArgbColor(255, 255, 255);
            }
        };
    }

    @Test
    void noiseMedianAndBlurRemoveTheSpeckAndKeepTheBlock() {
        ArgbRaster image = drawn();
        for (Filter f : new Filter[]{new RemoveNoiseFilter(), new MedianFilter(), new BlurFilter(3)}) {
            ArgbRaster out = f.apply(image);
            String name = f.getClass().getSimpleName();
            // Only red is read, since every drawn pixel is pure black or pure white.
            assertEquals(255, out.pixelAt(2, 2).red(), name);
            // (6, 6) is the block's centre, and its eight neighbours are all black too.
            assertEquals(0, out.pixelAt(6, 6).red(), name);
            assertEquals(9, out.getWidth(), name);
        }
    }

    @Test
    void gaussBlurSpreadsTheSpeckOverItsNeighbours() {
        ArgbRaster blurred = new GaussBlurFilter().apply(drawn());
        int centre = blurred.pixelAt(2, 2).red();
        int beside = blurred.pixelAt(3, 2).red();
        int corner = blurred.pixelAt(3, 3).red();
        // The centre is at distance 0, the side neighbour at 1 and the corner at about 1.41, so
        // each gets less of the speck's black. Lying strictly between 0 and 255 shows the speck
        // was spread, neither kept whole nor erased.
        assertTrue(0 < centre && centre < beside && beside < corner && corner < 255, centre + " " + beside + " " + corner);
        // (0, 8) is far from both black shapes, so it must stay pure white.
        assertEquals(255, blurred.pixelAt(0, 8).red());
    }
}
