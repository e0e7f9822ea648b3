package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.junit.jupiter.api.Test;

/** Reads the first image directory of a TIFF that javax.imageio writes into the codec's TiffOptions. */
class TiffDirectoryOptionsTfTest {

    @Test
    void directoryEntriesGiveSizeAndStripTable() throws Exception {
        BufferedImage img = new BufferedImage(13, 7, BufferedImage.TYPE_INT_RGB);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, null), writer.getDefaultWriteParam());
        }
        byte[] data = bytes.toByteArray();

        ByteOrderReader reader = ByteOrderReaderFactory.create(SeekableStream.fromBytes(data), data[0] == 'I' ? 18761 : 19789);
        reader.seek(4L, 0);
        long ifd = reader.readUInt();
        reader.seek(ifd, 0);
        TiffEntry[] entries = new TiffEntry[reader.readUShort()];
        for (int i = 0; i < entries.length; i++) {
            reader.seek(ifd + 2 + 12L * i, 0);
            entries[i] = TiffEntry.read(reader);
        }
        TiffOptions options = new TiffOptions(entries);

        // width/height are SHORT entries here, the strip table LONG ones: both must be read
        assertEquals(13, options.getImageWidth());
        assertEquals(7, options.getImageLength());
        assertEquals(1, options.getCompression());
        assertArrayEquals(new int[] { 8, 8, 8 }, options.getBitsPerSample());
        long[] offsets = options.getStripOffsets();
        long[] counts = options.getStripByteCounts();
        assertNotNull(offsets);
        assertEquals(offsets.length, counts.length);
        long total = 0;
        for (long c : counts) total += c;
        assertEquals(13 * 7 * 3, total);
        assertTrue(offsets[0] + total <= data.length);
    }
}
