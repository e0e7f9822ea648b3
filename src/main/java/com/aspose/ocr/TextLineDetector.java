/*
 * Finds text line areas on one page without reading their text. The page in pages.key goes through
 * PageRecognizer preprocessing, and the areas of the type the context asks for are collected. They
 * are passed to a debug-image hook and wrapped, with the path and the context count, in one
 * RectangleOutput. The recognizer is reset after its areas are taken.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

class TextLineDetector extends ImageRecognizer {
    @Override
    ArrayList<RectangleOutput> recognize(Pair pages
            , String path
            , RecognitionSettings recognitionSettings
            , RecognitionContext recognitionContext) throws AsposeOCRException {
        PageRecognizer pageRecognizer = new PageRecognizer();
        ArrayList<RectangleOutput> results = new ArrayList<>();
        RecognitionSettings settings = pageRecognizer.withDefaults(recognitionSettings);
        BufferedImage page = (BufferedImage) pages.key;

        pageRecognizer.preprocessImage(page, settings, recognitionContext, false);

        try {
            ArrayList areas = pageRecognizer.
                    getAreas(recognitionContext.areasType, recognitionContext.detectAreas);
            String fileName = "DetectedTextLines" + recognitionContext.pageIndex + ".png";
            AsposeOCR.debugModeCheckAndExecute((BufferedImage) pages.key, fileName, areas);
            RectangleOutput output = new RectangleOutput(path, areas, recognitionContext.count);
            pageRecognizer.reset();
            results.add(output);
        } catch (IOException e) {
            // An I/O failure is only logged, and the list is returned empty instead of throwing.
            Logging.logError(ErrorMessages.IO_ERROR);
        }
        return results;
    }
}
