package com.aspose.ocr.core.pipeline;

import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;

/** Performs recognition job and allows
    for size metrics acquisition */
public interface Recognizer {
    SizeMetrics getSizeMetrics();

    /**
     * The returned score is kept as bestScore by PageRecognizer.
     */
    float recognize(Bitmap source, Bitmap section, Region[] regions);
}
