/*
 * Checks the codec's TIFF strip decoders against files from javax.imageio: each case draws a 97x61
 * image, writes it uncompressed, PackBits- or LZW-compressed, parses the first directory by hand
 * into TiffOptions, picks a decoder by compression code and compares the decoded rows with the
 * source. A second test feeds PackBits bytes straight to the inner decoder.
 */
package com.aspose.ocr.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * A TIFF written by javax.imageio is read into TiffOptions and decoded by the codec's own strip
 * readers to the same pixels.
 */
class TiffStripChainTest {

    @ParameterizedTest
    // The last case reads a band of rows that starts inside one strip (28 rows each) and ends
    // inside the next.
    @CsvSource({ "none,1,0,61", "none,12,0,61", "PackBits,1,0,61", "LZW,1,0,61", "LZW,12,0,61", "none,1,20,16" })
    void stripReadersGiveThePixelsImageIoWrote(String compression, int type, int top, int rows) throws Exception {
        // Types 1 and 12 are BufferedImage.TYPE_INT_RGB and TYPE_BYTE_BINARY; a 97-pixel row does
        // not end on a byte boundary.
        int w = 97, h = 61;
        BufferedImage img = new BufferedImage(w, h, type);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                img.setRGB(x, y, (x * y) % 5 == 1 ? 0 : (x * 19 + y * 40) % 256 << 16 | (x * 7 % 256) << 8 | (x * x * y % 7) * 31);

        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (!compression.equals("none")) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionType(compression);
            }
            writer.write(null, new IIOImage(img, null, null), param);
        }
        byte[] data = bytes.toByteArray();

        // The first byte gives the byte order: 'I' selects 18761 (0x4949), anything else 19789
        // (0x4D4D).
        ByteOrderReader reader = ByteOrderReaderFactory.create(SeekableStream.fromBytes(data), data[0] == 'I' ? 18761 : 19789);
        // Offset 4 of the header holds the offset of the first image directory.
        reader.seek(4L, 0);
        long ifd = reader.readUInt();
        reader.seek(ifd, 0);
        // A directory starts with a two-byte entry count followed by 12-byte entries; seeking to
        // each slot keeps the loop right wherever TiffEntry.read leaves the stream.
        TiffEntry[] entries = new TiffEntry[reader.readUShort()];
        for (int i = 0; i < entries.length; i++) {
            reader.seek(ifd + 2 + 12L * i, 0);
            entries[i] = TiffEntry.read(reader);
        }
        TiffOptions options = new TiffOptions(entries);
        StripReaderBase decoder;
        // In TIFF, code 1 is no compression and 5 is LZW; anything else is taken as PackBits, the
        // only other kind written here.
        if (options.getCompression() == 1)
            decoder = new TiffStripDecoder(options, w, h, null);
        else if (options.getCompression() == 5) {
            TiffT4StripReader lzw = new TiffT4StripReader(options, w, h, null);
            lzw.setOptions(8);
            decoder = lzw;
        } else
            decoder = new TiffPackBitsReader(options, w, h, null);

        int[] pixels = new int[w * h];
        // Each decoded band is copied into the full-image array at its own top and left; offset
        // and step are not needed.
        decoder.decodeTile(reader, new PixelRect(0, top, w, rows), (bounds, argb, offset, step) -> {
            for (int y = 0; y < bounds.getHeight(); y++)
                System.arraycopy(argb, y * bounds.getWidth(), pixels, (bounds.getTop() + y) * w + bounds.getLeft(), bounds.getWidth());
        });
        // Alpha is forced opaque on both sides so only colour is compared, and only the requested
        // band.
        for (int y = top; y < top + rows; y++)
            for (int x = 0; x < w; x++)
                assertEquals(img.getRGB(x, y) | 0xff000000, pixels[y * w + x] | 0xff000000, "pixel " + x + "," + y);
    }

    @Test
    void packBitsNoOpHeaderSkipsOnlyItself() {
        // -128 is a no-op header, 1 copies the next two bytes literally and -2 repeats the
        // following byte three times, giving a, b, c, c, c.
        byte[] packed = { -128, 1, 'a', 'b', -2, 'c' };
        TiffPackBitsReader.PackBitsDecoder decoder = new TiffPackBitsReader.PackBitsDecoder(() -> {
            ReadResult result = new ReadResult();
            result.buffer = packed;
            result.bytesRead = packed.length;
            return result;
        });
        byte[] out = new byte[5];
        assertEquals(5, decoder.decode(out).count);
        assertArrayEquals(new byte[] { 'a', 'b', 'c', 'c', 'c' }, out);
    }
}
