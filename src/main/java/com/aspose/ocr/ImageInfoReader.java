package com.aspose.ocr;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.NodeList;

/**
 * Reads the header of a JPEG, GIF or PNG file: its format and its resolution.
 */
class ImageInfoReader {

    private int formatCode = -1;
    /**
     * Default resolution, restored at the start of every read.
     */
    private int depth = 72;

    /**
     * Reads the whole stream. The format comes from the file signature; the resolution from the
     * image metadata (JFIF density, PNG pHYs).
     */
    void read(InputStream stream) throws IOException {
        byte[] data = StreamUtils.readAllBytes(stream);
        // The fields are reset first, so an unknown format never keeps the values from a previous
        // read.
        formatCode = -1;
        depth = 72;
        // The format is decided from the leading bytes only; no file name or extension is
        // consulted.
        if (data.length >= 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8)
            formatCode = 0;
        else if (data.length >= 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8')
            formatCode = 1;
        else if (data.length >= 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G')
            formatCode = 2;
        // Resolution is read only for a recognized format. Other data keeps 72.
        if (formatCode >= 0)
            depth = readDpi(data, depth);
    }

    boolean isValid() {
        return formatCode >= 0;
    }

    /**
     * 0 JPEG, 1 GIF, 2 PNG, -1 for anything else.
     */
    int getFormatCode() {
        return formatCode;
    }

    /**
     * Horizontal resolution in dots per inch; 72 when the file states none.
     */
    int getDepth() {
        return depth;
    }

    /**
     * Returns the fallback when no reader, no metadata or no horizontal pixel size is found.
     */
    private static int readDpi(byte[] data, int fallback) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext())
                return fallback;
            ImageReader reader = readers.next();
            try {
                // The metadata must not be ignored here, because the resolution is taken from it.
                reader.setInput(in, true, false);
                IIOMetadata meta = reader.getImageMetadata(0);
                if (meta == null || !meta.isStandardMetadataFormatSupported())
                    return fallback;
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree("javax_imageio_1.0");
                NodeList sizes = root.getElementsByTagName("HorizontalPixelSize");
                if (sizes.getLength() == 0)
                    return fallback;
                // The standard tree gives millimetres per pixel.
                double mmPerPixel = Double.parseDouble(((IIOMetadataNode) sizes.item(0)).getAttribute("value"));
                // 0.0846 mm per pixel gives 25.4 / 0.0846 = 300 dpi after rounding.
                return mmPerPixel > 0 ? (int) Math.round(25.4 / mmPerPixel) : fallback;
            } finally {
                reader.dispose();
            }
        }
    }
}
