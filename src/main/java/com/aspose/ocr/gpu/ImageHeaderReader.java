package com.aspose.ocr.gpu;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the header of a JPEG, GIF or PNG image and the resolution stored in it (JFIF density,
 * PNG pHYs chunk). Format codes: 0 = JPEG, 1 = GIF, 2 = PNG. When the header holds no resolution
 * the default of 300 DPI is kept.
 */
class ImageHeaderReader {

    private static final int DEFAULT_DPI = 300;

    private int formatCode = -1;
    private int dpi = DEFAULT_DPI;

    void read(InputStream in) throws IOException {
        // State is reset first, so a reader used on another stream never keeps the previous format
        // or resolution.
        formatCode = -1;
        dpi = DEFAULT_DPI;
        DataInputStream data = new DataInputStream(in);
        // Only the first two bytes choose the format. read() returns -1 at end of stream, which
        // matches none of them, so the reader stays invalid.
        int b1 = data.read();
        int b2 = data.read();
        if (b1 == 0xFF && b2 == 0xD8) {
            formatCode = 0;
            readJpeg(data);
        } else if (b1 == 'G' && b2 == 'I') {
            // No resolution is read for GIF, so it always keeps 300 DPI.
            formatCode = 1;
        } else if (b1 == 0x89 && b2 == 'P') {
            formatCode = 2;
            readPng(data);
        }
    }

    boolean isValid() {
        return formatCode != -1;
    }

    int formatCode() {
        return formatCode;
    }

    int getDpi() {
        return dpi;
    }

    private void readJpeg(DataInputStream data) throws IOException {
        try {
            while (true) {
                int marker = data.readUnsignedByte();
                // A byte that is not 0xFF where a marker should start ends the scan, and the
                // default is kept.
                if (marker != 0xFF)
                    return;
                int type = data.readUnsignedByte();
                // Start of scan or end of image: no header segment follows.
                if (type == 0xDA || type == 0xD9)
                    return;
                int length = data.readUnsignedShort();
                // The stored length counts its own two bytes, so the payload is length - 2.
                byte[] segment = new byte[length - 2];
                data.readFully(segment);
                // APP0 "JFIF\0": version (2), units (1), x density (2), y density (2).
                if (type == 0xE0 && segment.length >= 12 && segment[0] == 'J' && segment[1] == 'F'
                        && segment[2] == 'I' && segment[3] == 'F' && segment[4] == 0) {
                    int units = segment[7] & 0xFF;
                    int density = ((segment[8] & 0xFF) << 8) | (segment[9] & 0xFF);
                    if (density > 0) {
                        // Only the x density is used. Units 1 are dots per inch. Units 2 are dots
                        // per centimetre, converted with 2.54, so 118 gives round(299.72) = 300.
                        // Units 0 keep the default.
                        if (units == 1)
                            dpi = density;
                        else if (units == 2)
                            dpi = (int) Math.round(density * 2.54);
                    }
                    // The first JFIF segment ends the scan, even when its density is 0.
                    return;
                }
            }
        } catch (EOFException e) {
            // A truncated header keeps the default resolution.
        }
    }

    private void readPng(DataInputStream data) throws IOException {
        try {
            // The rest of the 8-byte signature.
            data.readFully(new byte[6]);
            while (true) {
                int length = data.readInt();
                byte[] type = new byte[4];
                data.readFully(type);
                String chunk = new String(type, "US-ASCII");
                // Only chunks before the image data are read, so the scan stops at the first IDAT
                // or IEND.
                if (chunk.equals("IDAT") || chunk.equals("IEND"))
                    return;
                if (chunk.equals("pHYs") && length == 9) {
                    // pHYs holds x pixels per unit (4 bytes), y pixels per unit (4, ignored) and
                    // the unit (1). The mask reads x as unsigned. For example, 11811 pixels per
                    // metre gives round(299.9994) = 300 DPI.
                    long pixelsPerUnitX = data.readInt() & 0xFFFFFFFFL;
                    data.readInt();
                    int unit = data.readUnsignedByte();
                    // Unit 1 is the metre.
                    if (unit == 1 && pixelsPerUnitX > 0)
                        dpi = (int) Math.round(pixelsPerUnitX * 0.0254);
                    return;
                }
                // Other chunks are skipped whole: their data, then the 4-byte CRC. The pHYs branch
                // returns before its CRC, so that CRC is never read.
                data.readFully(new byte[length]);
                // CRC
                data.readInt();
            }
        } catch (EOFException e) {
            // A truncated header keeps the default resolution.
        }
    }
}
