package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.Image;

/**
 * Something that yields one image of a page, with its size known before it is read.
 */
@ExcludeFromJacocoGeneratedReport
interface ImageReader {
    /**
     * May block; an interruption surfaces as InterruptedException.
     */
    Image readImage() throws InterruptedException;

    /**
     * Pixel size, available before readImage is called.
     */
    int getWidth();

    int getHeight();
}
