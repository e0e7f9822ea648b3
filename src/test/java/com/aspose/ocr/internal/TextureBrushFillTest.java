/*
 * Checks that a TextureBrush with TileFlipX fills an 8-pixel row by repeating its 2-pixel texture,
 * mirroring every second copy horizontally.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class TextureBrushFillTest {

    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;

    @Test
    void mirroredTextureFillsRowWithMirroredTiles() {
        BufferedImage source = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        source.setRGB(0, 0, RED);
        source.setRGB(1, 0, BLUE);
        BufferedImage target = new BufferedImage(8, 1, BufferedImage.TYPE_INT_ARGB);

        Graphics g = Graphics.fromImage(target);
        g.fillRectangle(new TextureBrush(Bitmap.fromBufferedImage(source), WrapMode.TileFlipX), 0, 0, 8, 1);
        g.dispose();

        // Tiles start at x = 0, 2, 4 and 6 and alternate plain and flipped: red-blue, blue-red,
        // red-blue, blue-red.
        assertArrayEquals(new int[]{RED, BLUE, BLUE, RED, RED, BLUE, BLUE, RED},
                target.getRGB(0, 0, 8, 1, null, 0, 8));
    }
}
