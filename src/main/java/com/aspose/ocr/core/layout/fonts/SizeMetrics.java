package com.aspose.ocr.core.layout.fonts;

/**
 * Metrics from a font definition for one size.
 */
public interface SizeMetrics {
    /**
     * Gets size these metrics apply to
     *
     * @return float.
     */
    float getSize();

    /**
     * Gets average word space
     *
     * @return float.
     */
    float getWordSpace();

    /**
     * Gets average line spacing
     *
     * @return float.
     */
    float getLineSpace();

    /**
     * Gets ascender line position
     *
     * @return int.
     */
    int getAscender();

    /**
     * Gets descender line position
     *
     * @return int.
     */
    int getDescender();

    /**
     * Gets average x-height.
     *
     * @return int.
     */
    int getXHeight();
}
