package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Copies RGB24 pixels of a BufferedImage to a byte array.
 */
public class Rgb24Unlocker extends IntPixelLocker {
    /**
     * Initializes a new instance of the Rgb24Unlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param ar The lock options.
     */
    public Rgb24Unlocker(Bitmap bitmap, LockRequest ar) {
        super(bitmap, ar);
    }

    /**
     * Copy rows.
     * @param target The target.
     */
    @Override
    protected void copyRows(byte[] target) {
        byte[] src = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        // Only a whole-image lock with no padding matches the raster layout, so the buffer is
        // copied in one call.
        if (x == 0 && y == 0 && width == image.getWidth() && height == image.getHeight() && rowPadding == 0) {
            System.arraycopy(src, 0, target, 0, src.length);
        } else {
            // There are three bytes per pixel, so a 10-pixel-wide image has a 30-byte stride and
            // the lock starts at x * 3 + y * stride.
            int stride = image.getWidth() * 3;
            int rowSize = width * 3;
            int srcPosition = x * 3 + y * stride;
            int trgPosition = 0;
            for (int h = 0; h < height; h++) {
                System.arraycopy(src, srcPosition, target, trgPosition, rowSize);
                srcPosition += stride;
                trgPosition += rowPadding + rowSize;
            }
        }
    }

    /**
     * Create reader.
     * @return The result.
     */
    @Override
    protected PixelVisitors.PixelVisitor createReader() {
        throw new NotImplementedException("This method must not be called!");
    }

    /**
     * Write sample.
     * @param sample The sample.
     * @param target The target.
     */
    @Override
    protected void writeSample(int sample, ByteSink target) {
        byte red = (byte) (sample >> 16 & 255);
        byte green = (byte) (sample >> 8 & 255);
        byte blue = (byte) (sample & 255);
        // Bytes are written blue first, reversing the ARGB channel order.
        target.write(blue);
        target.write(green);
        target.write(red);
    }

    /**
     * Map to palette.
     * @param value The value.
     * @return The result.
     */
    @Override
    protected int mapToPalette(int value) {
        return value;
    }
}
