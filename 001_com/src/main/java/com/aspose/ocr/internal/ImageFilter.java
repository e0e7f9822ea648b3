package com.aspose.ocr.internal;

/**
 * Turns one image into a new image.
 */
public interface ImageFilter {
    ImageSource applyFilter(ImageSource source);
}
