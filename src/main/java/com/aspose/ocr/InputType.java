package com.aspose.ocr;

/**
 * Type of input
 */
public enum InputType {
    /**
     * A single image file.
     */
    SingleImage,
    /**
     * A PDF document of one or several pages.
     */
    PDF,
    /**
     * Images in Tagged Image File Format
     */
    TIFF,
    /**
     * An url indicating the location of image, PDF, or ZIP file
     */
    URL,
    /**
     * A directory with images
     */
    Directory,
    /**
     * Archive containing images
     */
    Zip,
    /**
     * Base64 encoded image
     */
    Base64
}
