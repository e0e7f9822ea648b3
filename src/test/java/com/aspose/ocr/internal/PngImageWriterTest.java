/*
 * Tests of PngImageWriter: each image is encoded into a ByteArraySource and the bytes are reopened
 * with the ImageIO PNG reader, which acts as the decoder on the other side. One test compares the
 * pixels of four image layouts, one reads the pHYs chunk written from the image's dpi properties,
 * and one checks that writing fails when no output was set.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.jupiter.api.Test;

class PngImageWriterTest {

    /**
     * The reader comes back with its input set but nothing read yet, so a caller can ask for the
     * pixels or for the metadata.
     */
    private static ImageReader writeAndOpen(BufferedImage image) throws Exception {
        ByteArraySource target = new ByteArraySource();
        PngImageWriter writer = new PngImageWriter(null);
        writer.setOutput(target);
        writer.write(null, new IIOImage(image, null, null), null);
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(target.toArray())));
        return reader;
    }

    private static BufferedImage paletteWithAlpha(Hashtable<String, Object> properties) {
        byte[] r = { 0, (byte) 255, 0, 0 }, g = { 0, 0, (byte) 255, 0 }, b = { 0, 0, 0, (byte) 255 };
        // Alpha makes entry 0 (black) fully transparent and entry 2 (green) half transparent at
        // 128, while red and blue stay opaque, so the palette needs transparency data.
        byte[] a = { 0, (byte) 255, (byte) 128, (byte) 255 };
        IndexColorModel model = new IndexColorModel(2, 4, r, g, b, a);
        // The properties table travels with the image; the resolution test puts dpi values in it
        // and the pixel test passes null.
        BufferedImage image = new BufferedImage(model, model.createCompatibleWritableRaster(11, 3), false, properties);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 11; x++)
                image.getRaster().setSample(x, y, 0, (x + y) % 4);
        return image;
    }

    @Test
    void writtenPngDecodesToTheSamePixels() throws Exception {
        // truecolor with alpha, a 1-bit palette, a 2-bit palette with transparency (tRNS) and
        // 16-bit RGB (normalized first)
        int[] types = { BufferedImage.TYPE_INT_ARGB, BufferedImage.TYPE_BYTE_BINARY, 0, BufferedImage.TYPE_USHORT_565_RGB };
        for (int type : types) {
            BufferedImage image = type == 0 ? paletteWithAlpha(null) : new BufferedImage(11, 3, type);
            if (type != 0)
                for (int y = 0; y < 3; y++)
                    for (int x = 0; x < 11; x++)
                        image.setRGB(x, y, (x * y) % 3 == 0 ? 0xFFFFFFFF : 0xFF000000);
            if (type == BufferedImage.TYPE_INT_ARGB)
                image.setRGB(5, 1, 0x80FF0000);

            BufferedImage decoded = writeAndOpen(image).read(0);

            assertEquals(11, decoded.getWidth());
            for (int y = 0; y < 3; y++)
                for (int x = 0; x < 11; x++)
                    assertEquals(image.getRGB(x, y), decoded.getRGB(x, y), "type " + type + " at " + x + "," + y);
        }
    }

    @Test
    void resolutionIsWrittenInPixelsPerMetre() throws Exception {
        Hashtable<String, Object> properties = new Hashtable<>();
        properties.put("dpiX", 300.0);
        properties.put("dpiY", 150.0);

        IIOMetadataNode root = (IIOMetadataNode) writeAndOpen(paletteWithAlpha(properties))
                .getImageMetadata(0).getAsTree("javax_imageio_png_1.0");
        IIOMetadataNode phys = (IIOMetadataNode) root.getElementsByTagName("pHYs").item(0);

        // 300 dpi is 300 / 0.0254 = 11811.02 pixels per metre, written as 11811; 150 dpi is
        // 5905.5, written as 5906, so the value is rounded and not cut off.
        assertEquals("11811", phys.getAttribute("pixelsPerUnitXAxis"));
        assertEquals("5906", phys.getAttribute("pixelsPerUnitYAxis"));
        assertEquals("meter", phys.getAttribute("unitSpecifier"));
    }

    @Test
    void writeNeedsAnOutput() {
        PngImageWriter writer = new PngImageWriter(null);
        // No setOutput call was made, so write throws InvalidOperationException instead of
        // encoding.
        assertThrows(InvalidOperationException.class,
                () -> writer.write(null, new IIOImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), null, null), null));
    }
}
