package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Writes four-bit indexed pixels from a byte array into the image.
 */
public class Nibble4Unlocker extends BaseUnlocker {
    /**
     * Initializes a new instance of the Nibble4Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    public Nibble4Unlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
        super(bitmap, options, header);
    }

    /**
     * Perform.
     */
    @Override
    protected void transferRows() {
        byte[] src = getSourceBytes();
        // An even x starts on a byte boundary, so whole bytes (two pixels each) can be copied; an
        // odd x splits bytes and needs per-pixel writes.
        if (x % 2 == 0) {
            copyHalfWidth(src);
        } else {
            final WritableRaster raster = getRaster();
            ByteSink source = createSampleReader(src);
            new PixelIterator(x, y, width, height, source).iterate(new PixelIterator.PixelCallback() {
                /**
                 * On pixel.
                 * @param x The x.
                 * @param y The y.
                 * @param w The w.
                 * @param h The h.
                 * @param data The data.
                 */
                @Override
                public void onPixel(int x, int y, int w, int h, ByteSink data) {
                    byte value = data.read();
                    raster.setSample(w, h, 0, value);
                }
            });
        }
    }

    private void copyHalfWidth(byte[] source) {
        byte[] bytes = ((DataBufferByte) getDataBuffer()).getData();
        // Two pixels share a byte, so an odd image width still takes a full byte per row; e.g.
        // width 5 gives a stride of 3.
        int stride = (int) Math.ceil(getImage().getWidth() / 2.0f);
        int rowLength = (int) Math.ceil(width / 2.0f);
        boolean odd = width % 2 != 0;
        boolean lastCol = x + width >= getImage().getWidth();
        int dstPos = x / 2 + y * stride;
        int srcPos = 0;
        for (int i = 0; i < height; i++) {
            // With an odd width that stops short of the image edge, the last byte's low nibble
            // belongs to a pixel outside the lock. Only the high nibble is replaced, so that
            // neighbour keeps its value.
            if (odd && !lastCol) {
                System.arraycopy(source, srcPos, bytes, dstPos, rowLength - 1);
                bytes[dstPos + rowLength - 1] = (byte) ((bytes[dstPos + rowLength - 1] & 15) | (source[srcPos + rowLength - 1] & 240));
            } else {
                System.arraycopy(source, srcPos, bytes, dstPos, rowLength);
            }
            dstPos += stride;
            // Each source row takes the packed row length plus the caller's row padding.
            srcPos += rowPadding + rowLength;
        }
    }

    /**
     * Create sample reader.
     * @param source The source.
     * @return The result.
     */
    @Override
    protected ByteSink createSampleReader(byte[] source) {
        return new Nibble4Sink(width, rowPadding, source);
    }

    /**
     * Map to palette.
     * @param value The value.
     * @return The result.
     */
    @Override
    protected int mapToPalette(int value) {
        // The value indexes a 16-entry palette, so it must be 0 to 15.
        return ColorTable.palette16[value];
    }
}
