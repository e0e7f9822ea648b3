package com.aspose.ocr.internal;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Copies four-byte pixels of a BufferedImage to a byte array and converts RGB values into a four-component color space.
 */
public class ColorSpaceUnlocker extends IntPixelLocker {
    private ColorSpace colorSpace;

    /**
     * Initializes a new instance of the ColorSpaceUnlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param ar The lock options.
     */
    public ColorSpaceUnlocker(Bitmap bitmap, LockRequest ar) {
        super(bitmap, ar);
        colorSpace = ColorSpaceFactory.create();
    }

    /**
     * Copy rows.
     * @param target The target.
     */
    @Override
    protected void copyRows(byte[] target) {
        byte[] src = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        // A whole-image lock with no padding has the same four-byte-per-pixel layout as the
        // raster, so one array copy suffices.
        if (x == 0 && y == 0 && width == image.getWidth() && height == image.getHeight() && rowPadding == 0) {
            System.arraycopy(src, 0, target, 0, src.length);
        } else {
            int stride = image.getWidth() * 4;
            int rowSize = width * 4;
            int srcPosition = x * 4 + y * stride;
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
        float red = (sample >> 16 & 255) / 255.0f;
        float green = (sample >> 8 & 255) / 255.0f;
        float blue = (sample & 255) / 255.0f;
        // RGB is scaled to 0 to 1 before conversion; each output component is scaled back by 255
        // and truncated to a byte.
        float[] cmyk = colorSpace.fromRGB(new float[]{red, green, blue});
        byte bCyan = (byte) (cmyk[0] * 255.0f);
        byte bMagenta = (byte) (cmyk[1] * 255.0f);
        byte bYellow = (byte) (cmyk[2] * 255.0f);
        byte bKey = (byte) (cmyk[3] * 255.0f);
        // The four components are written in the order returned by fromRGB.
        target.write(bCyan);
        target.write(bMagenta);
        target.write(bYellow);
        target.write(bKey);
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
