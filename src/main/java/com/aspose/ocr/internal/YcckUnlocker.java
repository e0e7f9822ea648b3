package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Writes locked pixel rows back into a YCCK image through its color space.
 */
public class YcckUnlocker extends FrameUnlocker {
    private YcckColorSpace colorSpace;

    /**
     * Initializes a new instance of the YcckUnlocker.
     *
     * @param bitmap The bitmap being locked.
     * @param options The lock options.
     * @param header The decoded frame header.
     */
    public YcckUnlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
        super(bitmap, options, header);
        colorSpace = (YcckColorSpace) bitmap.getImage().getColorModel().getColorSpace();
    }

    /**
     * Perform.
     */
    @Override
    protected void transferRows() {
        byte[] src = getSourceBytes();
        byte[] buffer = ((DataBufferByte) getDataBuffer()).getData();
        BufferedImage image = getImage();
        // The fast path is taken only when the lock covers the whole image with unpadded rows, so
        // source and buffer have the same layout and one call converts every pixel.
        if (x == 0 && y == 0 && width == image.getWidth() && height == image.getHeight() && rowPadding == 0) {
            colorSpace.convertRows(src, 0, buffer, 0, buffer.length / 4);
        } else {
            // Both the buffer stride and the row size count four bytes per pixel; e.g. a
            // 10-pixel-wide image has a 40-byte stride.
            int stride = image.getWidth() * 4;
            int rowSize = width * 4;
            int bufferPosition = x * 4 + y * stride;
            int srcPosition = 0;
            for (int h = 0; h < height; h++) {
                // Each call converts exactly one locked row of width pixels; the source advances
                // by the row plus its padding, and the buffer advances by the full image stride.
                colorSpace.convertRows(src, srcPosition, buffer, bufferPosition, rowSize / 4);
                bufferPosition += stride;
                srcPosition += rowPadding + rowSize;
            }
        }
    }

    /**
     * Create reader.
     * @return The result.
     */
    @Override
    protected PixelVisitors.PixelVisitor createReader() {
        // Rows go through the color space in transferRows, so this per-pixel path is not used.
        throw new NotImplementedException("This method must not be called!");
    }

    /**
     * Convert pixels.
     */
    @Override
    protected void convertPixels() {
        throw new NotImplementedException("Ycck unlocker can process only YCCK image");
    }

    /**
     * Read sample.
     * @param source The source.
     * @return The result.
     */
    @Override
    protected int readSample(ByteSink source) {
        throw new NotImplementedException("Ycck unlocker can process only YCCK image");
    }
}
