package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class PngImageWriterPrTest {

    private static BufferedImage roundTrip(BufferedImage image) throws Exception {
        ByteArraySource target = new ByteArraySource();
        PngImageWriter writer = new PngImageWriter(null);
        writer.setOutput(target);
        writer.write(null, new IIOImage(image, null, null), null);
        return ImageIO.read(new ByteArrayInputStream(target.toArray()));
    }

    @Test
    void writtenPngDecodesToTheSamePixels() throws Exception {
        // truecolor with alpha, a 1-bit palette (packed indices) and 16-bit RGB (normalized first)
        int[] types = { BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_BYTE_BINARY, BufferedImage.TYPE_USHORT_565_RGB };
        for (int type : types) {
            BufferedImage image = new BufferedImage(11, 3, type);
            for (int y = 0; y < 3; y++)
                for (int x = 0; x < 11; x++)
                    image.setRGB(x, y, (x * y) % 3 == 0 ? 0xFFFFFFFF : 0xFF000000);
            if (type == BufferedImage.TYPE_INT_ARGB)
                image.setRGB(5, 1, 0x80FF0000);

            BufferedImage decoded = roundTrip(image);

            assertEquals(11, decoded.getWidth());
            for (int y = 0; y < 3; y++)
                for (int x = 0; x < 11; x++)
                    assertEquals(image.getRGB(x, y), decoded.getRGB(x, y), "type " + type + " at " + x + "," + y);
        }
    }

    @Test
    void writeNeedsAnOutput() {
        PngImageWriter writer = new PngImageWriter(null);
        assertThrows(InvalidOperationException.class,
                () -> writer.write(null, new IIOImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), null, null), null));
    }
}
