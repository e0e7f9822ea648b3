/*
 * Holds PNG header settings, filled either through setters or from PngOptions. It derives channel
 * counts and byte sizes from the color type and the masked compression-method value. Fields that
 * are never set stay at Java defaults: zero, false or null.
 */
package com.aspose.ocr.internal;

public class PngHeader {
    private int spectralStart = 0;
    private byte compressionMethod;
    private int colorType;
    private boolean transparent;
    private long position;
    private double gamma;
    private byte renderIntent;
    private ColorPalette palette;
    private int width;
    private int compressionLevel = 0;
    private double pixelAspect;
    private long timestamp;
    private boolean interlaced;
    private boolean progressive;
    private int bitDepth;

    public PngHeader() {
    }

    /**
     * Takes the color type directly, sets width from getCompressionLevel and sets the interlaced
     * flag from whether image metrics exist. bitDepth comes from getFilterType and
     * compressionMethod from getBitDepth.
     */
    public PngHeader(PngOptions options) {
        this.setColorType(options.getColorType());
        this.width = options.getCompressionLevel();
        this.setInterlaced(options.getImageMetrics() != null);
        // Pixel aspect and gamma are read only when metrics exist; otherwise they stay 0.0.
        if (options.getImageMetrics() != null) {
            this.pixelAspect = options.getImageMetrics().getPixelAspect();
            this.gamma = options.getImageMetrics().getGamma();
        }
        // renderIntent is 1 when options.isInterlaced() is true and 0 otherwise.
        this.renderIntent = ObjectUtils.toByte((Object)(options.isInterlaced() ? 1 : 0), 9);
        this.palette = options.getPalette();
        this.bitDepth = options.getFilterType();
        this.setCompressionMethod(options.getBitDepth());
    }

    public int getSpectralStart() {
        return this.spectralStart;
    }

    public void setSpectralStart(int value) {
        this.spectralStart = value;
    }

    public byte getCompressionMethod() {
        return this.compressionMethod;
    }

    public void setCompressionMethod(byte value) {
        this.compressionMethod = value;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int value) {
        this.colorType = value;
    }

    public int getChannelCount() {
        // Follows the PNG color types: 0 (grayscale) and 3 (palette) have one channel, 4 (gray
        // with alpha) two, 2 (truecolor) three and 6 (truecolor with alpha) four. Any other value
        // throws.
        switch (this.getColorType()) {
            case 0: {
                return 1;
            }
            case 4: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 1;
            }
            case 6: {
                return 4;
            }
        }
        throw new ArgumentOutOfRangeException();
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    public void setTransparent(boolean value) {
        this.transparent = value;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long value) {
        this.position = value;
    }

    public double getGamma() {
        return this.gamma;
    }

    public byte getRenderIntent() {
        return this.renderIntent;
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    public int getWidth() {
        return this.width;
    }

    public int getCompressionLevel() {
        return this.compressionLevel;
    }

    public void setCompressionLevel(int value) {
        this.compressionLevel = value;
    }

    public double getPixelAspect() {
        return this.pixelAspect;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public boolean isInterlaced() {
        return this.interlaced;
    }

    public void setInterlaced(boolean value) {
        this.interlaced = value;
    }

    public boolean isProgressive() {
        return this.progressive;
    }

    public void setProgressive(boolean value) {
        this.progressive = value;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public int scaleSamples(int sampleCount) {
        // Multiplies the masked compression-method value by the channel count and the sample
        // count, divides by 8 and rounds up. With 8, 3 channels and 10 samples that is 240 / 8 =
        // 30; with 1, 1 channel and 10 samples it is 2.
        return ObjectUtils.toInt(MathUtil.ceiling((double)(ObjectUtils.mask(this.getCompressionMethod(), 6) * this.getChannelCount() * sampleCount) / (double)8), 14);
    }

    public int getRowStride() {
        // The same product for a single sample, truncated by >> 3 rather than rounded up, so any
        // product below 8 gives 0.
        return ObjectUtils.mask(this.getCompressionMethod(), 6) * this.getChannelCount() >> 3;
    }
}
