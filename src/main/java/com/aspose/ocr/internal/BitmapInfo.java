/*
 * Holds a raster frame's height, width, bit depth, row stride and data offset, together with its
 * wrapped pixel bytes. Static helpers compute 4-byte-aligned strides and byte offsets.
 */
package com.aspose.ocr.internal;

/**
 * Header information and raw frame data.
 *
 */
public final class BitmapInfo {
    private int height;
    private int width;
    private int bitsPerPixel;
    private int stride;
    private DateTimeValue pixelData;
    private int dataOffset;

    public BitmapInfo() {
    }

    public BitmapInfo(int height, int width, int stride, int bitsPerPixel, int dataOffset, byte[] rawData) {
        this.width = width;
        this.height = height;
        this.bitsPerPixel = bitsPerPixel;
        this.stride = stride;
        this.dataOffset = dataOffset;
        this.pixelData = new DateTimeValue(PointKey.of(rawData));

    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DateTimeValue getPixelData() {
        return pixelData;
    }

    public static int computeStride(int width, int bpp) {
        // Rounds the row's bits up to whole 32-bit words, in bytes. For example, width 10 at 24
        // bpp is 240 bits: 7 words (28 bytes) plus 4 for the 16 leftover bits gives 32.
        return bpp * width / 32 * 4 + (bpp * width % 32 > 0 ? 4 : 0);
    }

    public static int computeRowOffset(int x, int bpp, int offset) {
        // Below 8 bpp several pixels share a byte, so ceil(x / pixelsPerByte) bytes are
        // subtracted; at 1 bpp, x = 10 subtracts 2.
        if ((bpp < 8)) {
            int r = 8 / bpp;
            return offset - (x / r + (x % r == 0 ? 0 : 1));
        }
        return offset - x * (bpp >> 3);
    }

    /**
     * Gets the bits per pixel.
     *
     */
    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    /** Length of one row of the pixel data in bytes, padding included. */
    public int getStride() {
        return stride;
    }
    
}
