package com.aspose.omr.imageprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.aspose.omr.OmrImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

import org.junit.jupiter.api.Test;

class OmrBinarizationTest {

    /** Left half light red paper, right half dark blue ink. */
    private static OmrImage drawn() {
        // Columns 0-9 are (200, 40, 40) and columns 10-19 are (10, 20, 60), given as red, green,
        // blue.
        BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 40, 40));
        g.fillRect(0, 0, 10, 10);
        g.setColor(new Color(10, 20, 60));
        g.fillRect(10, 0, 10, 10);
        g.dispose();
        return new OmrImage(20, 10, 96, ((DataBufferByte) img.getRaster().getDataBuffer()).getData());
    }

    private static int pixel(OmrImage image, int x, int y, int channel) {
        // Each row is width * 3 bytes; in this BGR layout channel 0 is blue. The & 0xFF reads the
        // byte as 0-255.
        return image.getBuffer()[3 * (x + image.getWidth() * y) + channel] & 0xFF;
    }

    @Test
    void grayscaleThenThresholdSeparatesInkFromPaper() {
        Rectangle all = new Rectangle(0, 0, 20, 10);
        OmrImage image = drawn();
        new GrayscaleAlgorithm().process(image, all);
        // Each pixel takes its brightest channel in all three channels.
        for (int c = 0; c < 3; c++) {
            // Brightest channel: max(200, 40, 40) = 200 and max(10, 20, 60) = 60.
            assertEquals(200, pixel(image, 2, 2, c));
            assertEquals(60, pixel(image, 15, 5, c));
        }

        OmrImage otsu = image.copy();
        new OtsuBinarizationAlgorithm().process(otsu, all);
        assertEquals(255, pixel(otsu, 2, 2, 0));
        assertEquals(0, pixel(otsu, 15, 5, 2));
        // The copy was binarized, not the image it came from.
        assertEquals(200, pixel(image, 2, 2, 0));

        // Only the given area is changed.
        new AverageThresholdAlgorithm().process(image, new Rectangle(0, 0, 20, 5));
        assertEquals(255, pixel(image, 2, 2, 1));
        assertEquals(0, pixel(image, 15, 2, 1));
        // Row 7 lies outside rows 0-4, so it keeps its gray value.
        assertEquals(200, pixel(image, 2, 7, 1));
    }

    /** The threshold comes from the area's pixels alone, not from the image's first pixel. */
    @Test
    void averageThresholdOfAnAreaAwayFromTheOrigin() {
        OmrImage image = drawn();
        new GrayscaleAlgorithm().process(image, new Rectangle(0, 0, 20, 10));
        // 3 * 15 is the blue byte of pixel (15, 0); only that channel is changed, and only that
        // channel is checked.
        image.getBuffer()[3 * 15] = (byte) 100;
        // The area holds 60 and one 100, so the threshold is 80; the first pixel (200) is outside.
        new AverageThresholdAlgorithm().process(image, new Rectangle(14, 0, 6, 1));
        assertEquals(255, pixel(image, 15, 0, 0));
        assertEquals(0, pixel(image, 16, 0, 0));
    }
}
