package com.aspose.ocr.internal;

/**
 * Filter Interface for chaining filtering functions.
 */
public interface ImageFilter {

    /**
     * Filters the specified bitmap.
     *
     * @param image Image to be filtered.
     * @return Reference to the image filtered.
     */
    ArgbRaster filter(ArgbRaster image);
}
