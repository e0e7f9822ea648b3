package com.aspose.ocr.internal;

import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Converts BufferedImage of type BufferedImage.TYPE_BYTE_BINARY to byte array.
 */
public class BitonalUnlocker extends AbstractLocker {
    private final double redWeight = 0.212655;

    private final double greenWeight = 0.715158;

    private final double blueWeight = 0.072187;

    /**
     * Initializes a new instance of the BitonalUnlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     */
    public BitonalUnlocker(Bitmap bitmap, LockRequest options) {
        super(bitmap, options);
    }

    /**
     * Fill bytes.
     * @param bytes The bytes.
     */
    @Override
    protected void fillBytes(byte[] bytes) {
        // An x that is a multiple of 8 starts on a byte boundary, so whole bytes are copied;
        // otherwise pixels are read one at a time.
        if (x % 8 == 0) {
            copyBitonalRows(bytes, x, y, width, height);
        } else {
            final WritableRaster raster = getRaster();
            createIterator(bytes).iterate(new PixelIterator.PixelCallback() {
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
                    int value = raster.getSample(w, h, 0);
                    writePixel(value, data);
                }
            });
        }
    }

    private void copyBitonalRows(byte[] bytes, int left, int top, int width, int height) {
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        // Eight pixels share a byte, so each row rounds up; e.g. width 10 gives 2 bytes.
        int stride = (int) Math.ceil(getImage().getWidth() / 8.0f);
        int rowLength = (int) Math.ceil(width / 8.0f);
        int last = width % 8;
        boolean reduce = last != 0;
        int bufferPosition = left / 8 + top * stride;
        int bytesPosition = 0;
        for (int i = 0; i < height; i++) {
            if (!reduce) {
                System.arraycopy(buffer, bufferPosition, bytes, bytesPosition, rowLength);
            } else {
                System.arraycopy(buffer, bufferPosition, bytes, bytesPosition, rowLength - 1);
                // When width is not a multiple of 8, the last byte keeps only its high `last`
                // bits; e.g. last 3 gives mask 0xE0, clearing pixels outside the lock.
                bytes[bytesPosition + rowLength - 1] = (byte) (buffer[bufferPosition + rowLength - 1] & (255 << 8 - last & 255));
            }
            bufferPosition += stride;
            // The target rows are packed with rowPadding extra bytes after each.
            bytesPosition += rowPadding + rowLength;
        }
    }

    /**
     * Create sample reader.
     * @param source The source.
     * @return The result.
     */
    @Override
    protected ByteSink createSampleReader(byte[] source) {
        return new BitonalSink(width, rowPadding, source);
    }

    /**
     * Write pixel.
     * @param pixel The pixel.
     * @param target The target.
     */
    @Override
    protected void writePixel(int pixel, ByteSink target) {
        target.write((byte) pixel);
    }

    /**
     * Map to palette.
     * @param argb The argb.
     * @return The result.
     */
    @Override
    protected int mapToPalette(int argb) {
        // The threshold uses the plain average of R, G and B, not the weight fields; a result
        // above 127 maps to 1.
        return luma(argb) > 127 ? 1 : 0;
    }

    private float luma(int argb) {
        int r = argb >> 16 & 255;
        int g = argb >> 8 & 255;
        int b = argb & 255;
        return (r + g + b) / 3.0f;
    }
}
