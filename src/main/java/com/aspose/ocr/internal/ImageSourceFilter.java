package com.aspose.ocr.internal;

/**
 * Declares one operation: take an image source and return a filtered image.
 */
public interface ImageSourceFilter {
    ImageSource applyFilter(ImageSource source);
}
