package com.aspose.ocr.internal;

/**
 * The FilterFactory which creates an instance of grayscale filter.
 */
public class GrayscaleFilterFactory {

    /**
     * Creates the filter with specified depth.
     *
     * @param bitDepth The resulting colors in the gray space (max value of gray value).
     * @return Reference to a filter instance.
     */
    public static ImageFilter createGrayscale(int bitDepth) {
        // A new filter is created on every call, and nothing is cached between calls.
        return new GrayscaleFilter(bitDepth);
    }
}
