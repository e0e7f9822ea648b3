package com.aspose.ocr;

import ai.onnxruntime.OrtSession;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * One text line cut from a page and handed to recognition.
 */
class RecognizeDataModelLine {
    /** Index of the line on the page. */
    int position;
    /** Fragment the line belongs to. */
    RecognizeDataModelDsr dsr;
    /** Language the line is recognized in. */
    Language language;
    /** Factor the page was scaled by before the line was cut. */
    int resizeFactor;
    /** Session that recognizes the line. */
    OrtSession session;
    /** Image of the line. */
    BufferedImage imageLine;
    /** Bounds of the line on the original page. */
    Rectangle rectangleLine;

    /**
     * Only position is set here; every other field stays null or zero until filled in.
     */
    RecognizeDataModelLine(int position) {
        this.position = position;
    }
}
