package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Base Unlocker.
 */
public abstract class BaseUnlocker extends BaseLocker implements Processor {
    /**
     * The options.
     */
    protected FrameHeader options;

    protected BaseUnlocker(Bitmap bitmap, LockRequest options, FrameHeader header) {
        super(bitmap, options);
        this.options = header;
    }

    /**
     * Process.
     */
    @Override
    public void process() {
        // Validation runs before anything is written, so an oversized or invalid palette request
        // fails without touching the image.
        validateFormat(options);
        // Nothing is written unless the color type is palette-based or the source and target types
        // match.
        if (!isDirectCopy()) {
            return;
        }

        // Matching types copy raw rows; otherwise every pixel goes through readSample, then
        // mapToPalette, then the color model.
        if (getSourceType() == getTargetType()) {
            transferRows();
        } else {
            convertPixels();
        }
    }

    /**
     * Transfer rows.
     */
    protected abstract void transferRows();

    /**
     * Convert pixels.
     */
    protected void convertPixels() {
        final BufferedImage image = getImage();
        final WritableRaster raster = getRaster();
        final ColorModel colorModel = image.getColorModel();
        final Object buffer = getRasterFormat(raster);
        PixelIterator source = createIterator(getSourceBytes());
        source.iterate(new PixelIterator.PixelCallback() {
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
                int sourceValue = readSample(data);
                int mappedValue = mapToPalette(sourceValue);
                // buffer is reused for every pixel, so getDataElements writes into it instead of
                // allocating.
                Object pixels = colorModel.getDataElements(mappedValue, buffer);
                raster.setDataElements(w, h, pixels);
            }
        });
    }

    /**
     * Read sample.
     * @param source The source.
     * @return The result.
     */
    protected int readSample(ByteSink source) {
        return source.read();
    }

    /**
     * Map to palette.
     * @param value The value.
     * @return The result.
     */
    protected abstract int mapToPalette(int value);

    /**
     * Get the source bytes.
     * @return The result.
     */
    protected byte[] getSourceBytes() {
        return (byte[]) ((byte[]) options.getData().getBuffer().getArray());
    }

    private void validateFormat(FrameHeader options) {
        // For palette-based images, a frame taller than the maximum height is rejected. A frame
        // wider than the maximum width is rejected only when the maximum format differs from
        // 197634.
        if (isPaletteBased(getColorType())
                && (options.getWidth() > limits.getMaxWidth() && limits.getMaxFormat() != 197634
                        || options.getHeight() > limits.getMaxHeight())) {
            throw new AccessViolationException();
        }
        if (getTargetType() == 1052676 && getSourceType() != getTargetType() && isPaletteBased(getColorType())) {
            throw new ArgumentException("Parameter 'format' is not valid");
        }
    }

    private boolean isDirectCopy() {
        return isPaletteBased(getColorType()) || getSourceType() == getTargetType();
    }
}
