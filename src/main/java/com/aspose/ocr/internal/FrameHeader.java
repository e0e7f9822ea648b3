/*
 * Describes one raster frame by width, height, stride, bits per pixel and compression, with the
 * pixel bytes wrapped in a DateTimeValue; static helpers compute padded row sizes and in-row
 * offsets.
 */
package com.aspose.ocr.internal;

public final class FrameHeader {

    private int width;
    private int height;
    private int stride;
    private int bitsPerPixel;
    private DateTimeValue data;
    private int compression;

    public FrameHeader() {
    }

    /**
     * bitsPerPixel comes before stride in the argument order.
     */
    public FrameHeader(int width, int height, int bitsPerPixel, int stride, int compression, byte[] imageData) {
        this.height = height;
        this.width = width;
        this.stride = stride;
        this.bitsPerPixel = bitsPerPixel;
        this.compression = compression;
        this.data = new DateTimeValue(PointKey.of(imageData));
    }


    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public DateTimeValue getData() {
        return this.data;
    }

    public static int getRowBytes(int width, int bitsPerPixel) {
        // Rounds the row up to whole 4-byte words: width 10 at 24 bits is 240 bits, 7 full words
        // (28 bytes) plus one word for the 16 leftover bits, giving 32.
        int rowBytes = ((width * bitsPerPixel) / (4 * 8)) * 4
                + (((width * bitsPerPixel) % (4 * 8)) > 0 ? 4 : 0);
        return rowBytes;
    }

    public static int getPixelOffset(int x, int bitsPerPixel, int stride) {
        // Counts the bytes left in the row after column x; below 8 bits a partial byte counts as
        // whole, so x 10 at 1 bit gives stride - 2.
        if (bitsPerPixel < 8) {
            int posPerByte = 8 / bitsPerPixel;
            int actualX = x / posPerByte + (((x % posPerByte) == 0) ? 0 : 1);
            return stride - actualX;
        } else
            return stride - x * (bitsPerPixel >> 3);
    }


    public int getStride() {
        return this.stride;
    }

}
