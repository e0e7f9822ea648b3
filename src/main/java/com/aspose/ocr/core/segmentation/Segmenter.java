package com.aspose.ocr.core.segmentation;

/** Provides interface to image section splitter */
public interface Segmenter {
    /**
     * Returned boxes are offset by the input region's box.
     */
    Region[] segment(Region region);
}
