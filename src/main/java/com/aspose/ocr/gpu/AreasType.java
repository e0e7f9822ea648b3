package com.aspose.ocr.gpu;

/**
 * Granularity of the text areas returned by area detection.
 */
public enum AreasType {
    /**
     * Values run from the largest area unit to the smallest.
     */
    PARAGRAPHS,
    LINES,
    WORDS
}
