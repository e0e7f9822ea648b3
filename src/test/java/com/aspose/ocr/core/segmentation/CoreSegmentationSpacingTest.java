/*
 * Builds regions from drawn or blank bitmaps and checks two rules directly: RowSegmenter keeping
 * an i's dot and stem in one character box, and LineBreakBuilder adding an extra newline when the
 * gap between lines is wide. The metrics helper fixes size 32 and zero ascender, descender and
 * x-height, leaving word and line space as the only inputs.
 */
package com.aspose.ocr.core.segmentation;

import com.aspose.ocr.core.layout.factory.LineBreakBuilder;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;
import com.aspose.ocr.core.pipeline.ResultList;
import com.aspose.ocr.core.spacing.UniformSpacing;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.BitmapFactory;
import com.aspose.ocr.imaging.ImageConverter;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class CoreSegmentationSpacingTest {

    /**
     * Paints a white page with black rectangles given as x, y, width and height, and wraps the
     * whole bitmap as one region.
     */
    private static Region page(int width, int height, int[][] blocks) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        for (int[] b : blocks)
            g.fillRect(b[0], b[1], b[2], b[3]);
        g.dispose();
        Bitmap bitmap = ImageConverter.fromBufferedImage(image);
        return new Region(bitmap, new Rect(0, 0, width, height));
    }

    private static SizeMetrics metrics(float wordSpace, float lineSpace) {
        return new SizeMetrics() {
            public float getSize() { return 32; }
            public float getWordSpace() { return wordSpace; }
            public float getLineSpace() { return lineSpace; }
            public int getAscender() { return 0; }
            public int getDescender() { return 0; }
            public int getXHeight() { return 0; }
        };
    }

    /** The pipeline test covers plain line, letter and word splitting; these are the rules it does not reach. */
    @Test
    void theDotOfAnIIsPartOfItsStem() {
        // a block and an "i" (dot above a stem)
        Region line = page(60, 12, new int[][]{{5, 1, 5, 10}, {20, 1, 3, 2}, {20, 5, 3, 6}});

        // luma of pure blue: 0.114 * 255
        assertEquals(29, com.aspose.ocr.imaging.ImageProcessor.toGray(new com.aspose.ocr.geometry.DrColor(0, 0, 255)));
        // The dot covers rows 1 to 2 and the stem rows 5 to 10 of columns 20 to 22, with two empty
        // rows between; the second box starting at row 1 shows the dot joined the stem, and 9 is
        // the span from row 1 to row 10.
        Region[] chars = new RowSegmenter().segment(line);
        assertEquals(2, chars.length);
        assertEquals(20, chars[1].getBox().getX());
        assertEquals(1, chars[1].getBox().getY());
        assertEquals(9, chars[1].getBox().getHeight());
    }

    @Test
    void aWideGapBetweenLinesLeavesAnEmptyLine() {
        // Both regions share a blank bitmap, so only their rectangles matter: the first line ends
        // at y 10 and the next starts at y 40.
        Bitmap blank = BitmapFactory.createEmptyBinary(50, 10);
        Region first = new Region(blank, new Rect(0, 0, 50, 10));
        Region far = new Region(blank, new Rect(0, 40, 50, 10));
        LineBreakBuilder builder = new LineBreakBuilder(new UniformSpacing(metrics(8, 20)));

        // a gap of one and a half line spaces leaves an empty line between the two
        ResultList breaks = builder.buildNewlines(new Region[]{first, far}, 0);
        assertEquals(2, breaks.getItems().length);
        assertEquals('\n', breaks.getItems()[1].getChars()[0].getChar());
        // no newline after the last line
        assertEquals(0, builder.buildNewlines(new Region[]{first, far}, 1).getItems().length);
    }
}
