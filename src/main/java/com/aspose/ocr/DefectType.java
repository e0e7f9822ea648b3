package com.aspose.ocr;

/**
 * List of possible quality defects on a document page or image.
 */
public enum DefectType
{
    /**
     * A documnt has speckles of black pixels within the color of the white background.
     */
    SALT_PEPPER_NOISE,
    /**
     * A document has low contrast, e.g. grey text on white background.
     */
    LOW_CONTRAST,
    /**
     * A document has blurry elements or is blurry fully.
     */
    BLUR,
    /**
     * A document has glares.
     */
    GLARE,
    /**
     * All of the defects are detected.
     */
    ALL;
}
