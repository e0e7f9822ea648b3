package com.aspose.ocr.core.layout.fonts;

/**
 * Collection of fonts.
 */
public interface FontCollection {
    /**
     * Returns list of fonts encoded in this collection.
     *
     * @return FontMetricsTable[].
     */
    FontMetricsTable[] getFonts();
}
