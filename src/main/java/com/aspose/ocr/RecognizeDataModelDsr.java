package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import java.awt.Rectangle;

/**
 * A detected page fragment (region) that text lines belong to.
 */
class RecognizeDataModelDsr {
    /** Index of the fragment on the page; lines of one paragraph share it. */
    int position;
    /** Type and bounds of the fragment. */
    Pair<RegionTypes, Rectangle> fragmentDsr;

    /**
     * fragmentDsr stays null until it is assigned after construction.
     */
    RecognizeDataModelDsr(int position) {
        this.position = position;
    }
}
