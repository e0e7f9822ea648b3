package com.aspose.ocr.core.segmentation;

import com.aspose.ocr.core.layout.factory.LineBreakBuilder;
import com.aspose.ocr.core.layout.factory.SpaceBuilder;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;
import com.aspose.ocr.core.pipeline.ResultList;
import com.aspose.ocr.core.spacing.AdaptiveSpacing;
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

    @Test
    void splitsDrawnPageIntoLinesAndCharacters() {
        // line 1: three blocks; line 2: a block and an "i" (dot above a stem)
        Region page = page(60, 40, new int[][]{
                {5, 5, 5, 10}, {15, 5, 5, 10}, {30, 5, 5, 10},
                {5, 25, 5, 10}, {20, 25, 3, 2}, {20, 29, 3, 6}});

        // luma of pure blue: 0.114 * 255
        assertEquals(29, com.aspose.ocr.imaging.ImageProcessor.toGray(new com.aspose.ocr.geometry.DrColor(0, 0, 255)));
        Region[] lines = new ColumnSegmenter().segment(page);
        assertEquals(2, lines.length);
        assertEquals(5, lines[0].getBox().getY());
        assertEquals(25, lines[1].getBox().getY());
        assertEquals(60, lines[1].getBox().getWidth());

        assertEquals(3, new RowSegmenter().segment(lines[0]).length);
        Region[] chars = new RowSegmenter().segment(lines[1]);
        // the dot and the stem of the "i" are one character
        assertEquals(2, chars.length);
        assertEquals(5, chars[0].getBox().getX());
        assertEquals(20, chars[1].getBox().getX());
        assertEquals(25, chars[1].getBox().getY());
        assertEquals(9, chars[1].getBox().getHeight());
    }

    @Test
    void putsOneSpaceAtTheWordGap() {
        // "abc de": letters 6 px wide, 3 px apart, 14 px between the words
        Region line = page(60, 12, new int[][]{
                {2, 1, 6, 10}, {11, 1, 6, 10}, {20, 1, 6, 10}, {40, 1, 6, 10}, {49, 1, 6, 10}});
        Region[] chars = new RowSegmenter().segment(line);
        assertEquals(5, chars.length);

        SpaceBuilder spaces = new SpaceBuilder(new AdaptiveSpacing(metrics(8, 20), chars));
        int total = 0;
        for (int i = 1; i < chars.length; i++) {
            ResultList r = spaces.buildSpaces(chars, i);
            total += r.getItems().length;
            if (i == 3) {
                assertEquals(1, r.getItems().length);
                assertEquals(' ', r.getItems()[0].getChars()[0].getChar());
            }
        }
        assertEquals(1, total);
    }

    @Test
    void countsNewlinesFromTheGapBetweenLines() {
        Bitmap blank = BitmapFactory.createEmptyBinary(50, 10);
        Region first = new Region(blank, new Rect(0, 0, 50, 10));
        Region near = new Region(blank, new Rect(0, 15, 50, 10));
        Region far = new Region(blank, new Rect(0, 40, 50, 10));
        LineBreakBuilder builder = new LineBreakBuilder(new UniformSpacing(metrics(8, 20)));

        assertEquals(1, builder.buildNewlines(new Region[]{first, near}, 0).getItems().length);
        // a gap of one and a half line spaces leaves an empty line between the two
        ResultList breaks = builder.buildNewlines(new Region[]{first, far}, 0);
        assertEquals(2, breaks.getItems().length);
        assertEquals('\n', breaks.getItems()[1].getChars()[0].getChar());
        assertEquals(0, builder.buildNewlines(new Region[]{first, far}, 1).getItems().length);
    }
}
