package com.aspose.ocr;

/**
 * Kind of areas that DetectRectangles returns.
 */
public enum AreasType {
    /** Text blocks (paragraphs). */
    PARAGRAPHS,
    /** Text lines. */
    LINES,
    /** Single words. */
    WORDS
}
