package com.aspose.ocr.gpu;

/**
 * Kinds of text areas the recognizer looks for.
 */
public enum DetectAreasMode {
    /** No area detection: the image is recognized as it is. */
    NONE,
    /** Documents with columns and paragraphs. */
    DOCUMENT,
    /** Photos and images with sparse text. */
    PHOTO,
    /** Documents with text blocks and tables. */
    COMBINE,
    /** Tables. */
    TABLE,
    /** Curved or distorted text lines. */
    CURVED_TEXT,
    /** Text in natural scenes (street photos). */
    TEXT_IN_WILD
}
