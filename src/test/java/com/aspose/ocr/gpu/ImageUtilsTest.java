/*
 * Exercises two image helpers used by text detection. The first test checks relabelComponents,
 * which renumbers component labels in place and returns a count. The second checks pasteRegion,
 * which copies a small image into a page at a rectangle, for both a byte-per-band colour type and
 * a packed one-bit type.
 */
package com.aspose.ocr.gpu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * Package-private image helpers of the text detection, which itself stops at the model load.
 */
class ImageUtilsTest {

    @Test
    void relabelComponentsRenumbersTheFirstRowAndColumnToo() {
        // Nonzero labels 4, 7 and 9 sit in the first column and first row and must become 1, 2 and
        // 3, while 0 stays 0; the returned 4 is one more than the highest new label.
        float[][] labels = {{0, 7, 7}, {4, 0, 0}, {4, 0, 9}};

        assertEquals(4, ImageUtils.relabelComponents(labels, 3, 3));

        assertArrayEquals(new float[][]{{0, 2, 2}, {1, 0, 0}, {1, 0, 3}}, labels);
    }

    @Test
    void pasteRegionKeepsColourAndPackedPixelsWhole() {
        // The page is 16 pixels wide, so a TYPE_BYTE_BINARY row is two bytes. Columns 8 to 11 fill
        // the high half of the second byte, and the other half must stay black.
        for (int type : new int[] {BufferedImage.TYPE_3BYTE_BGR, BufferedImage.TYPE_BYTE_BINARY}) {
            BufferedImage page = new BufferedImage(16, 4, type);
            BufferedImage region = new BufferedImage(4, 2, type);
            Graphics2D g = region.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 4, 2);
            g.dispose();

            ImageUtils.pasteRegion(page, new Rectangle(8, 1, 4, 2), region);

            for (int y = 0; y < 4; y++)
                for (int x = 0; x < 16; x++) {
                    boolean inside = x >= 8 && x < 12 && y >= 1 && y < 3;
                    // Alpha is masked off: pixels inside the rectangle must be white, and every
                    // other pixel must keep the page's initial black.
                    assertEquals(inside ? 0xffffff : 0, page.getRGB(x, y) & 0xffffff, type + " at " + x + "," + y);
                }
        }
    }
}
