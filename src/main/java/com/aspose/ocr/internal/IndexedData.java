package com.aspose.ocr.internal;

/**
 * Codec data a PNG frame keeps when its pixels are palette indices: the PNG settings it was read
 * with, whose bit depth tells 1, 4 and 8 bpp indexed formats apart.
 */
public class IndexedData {
    private final PngOptions header;

    public IndexedData(PngOptions header) {
        // This keeps the reference passed in, and a null header is accepted.
        this.header = header;
    }

    public PngOptions getHeader() {
        return header;
    }
}
