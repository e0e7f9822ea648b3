package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;

/**
 * Writes 8 bit indexed pixels from a byte array into the image.
 */
public class Indexed8Unlocker extends BaseUnlocker {
    /**
     * Initializes a new instance of the Indexed8Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    public Indexed8Unlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
        super(bitmap, options, header);
    }

    /**
     * Perform.
     */
    @Override
    protected void transferRows() {
        byte[] src = getSourceBytes();
        byte[] bytes = ((DataBufferByte) getDataBuffer()).getData();
        int stride = getImage().getWidth();
        int rowLength = width;
        // There is one byte per pixel, so the stride equals the image width in bytes and the row
        // start is x + y * width.
        int dstPos = x + y * stride;
        int srcPos = 0;
        for (int i = 0; i < height; i++) {
            System.arraycopy(src, srcPos, bytes, dstPos, rowLength);
            dstPos += stride;
            srcPos += rowPadding + rowLength;
        }
    }

    /**
     * Map to palette.
     * @param value The value.
     * @return The result.
     */
    @Override
    protected int mapToPalette(int value) {
        // Masking with 255 lets negative byte values index the 256-entry palette.
        return ColorTable.palette256[value & 255];
    }
}
