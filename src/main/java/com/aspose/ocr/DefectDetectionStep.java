/*
 * Runs page preprocessing on one image and hands the processed pixels, as raw BGR bytes, to the
 * native defect detector. Its result comes back as a one-element list holding a DefectOutput
 * tagged with the source id and page counter.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayList;

class DefectDetectionStep extends ImageRecognizer {

  @Override
  ArrayList<DefectOutput> recognize(Pair imagePair, String recId,
                                    RecognitionSettings settings, RecognitionContext context) throws AsposeOCRException {
    PageRecognizer pageRecognizer = new PageRecognizer();
    ArrayList<DefectOutput> results = new ArrayList<DefectOutput>();
    RecognitionSettings currentSettings = pageRecognizer.withDefaults(settings);

    pageRecognizer.preprocessImage((BufferedImage) imagePair.key, currentSettings, context, false);

    int rows = pageRecognizer.getProcessedImage().getHeight();
    int cols = pageRecognizer.getProcessedImage().getWidth();
    BufferedImage image = pageRecognizer.getProcessedImage();
    // Forces a 3-byte BGR raster, whatever type preprocessing produced, so the DataBufferByte cast
    // below holds and the byte layout is fixed.
    if (image.getType() != BufferedImage.TYPE_3BYTE_BGR) {
      BufferedImage convertedImg = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
      convertedImg.getGraphics().drawImage(pageRecognizer.getProcessedImage(), 0, 0, null);
      image = convertedImg;
    }
    byte[] data = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
    LibraryImport libraryImport = new LibraryImport();
    // rows and cols were read from the processed image, and the converted copy has the same size,
    // so they describe the buffer passed here.
    Defect[] defects = libraryImport.Detect_defects(context.pageLimit, data, rows, cols, 3, 0);

    DefectOutput result = new DefectOutput(recId, defects, context.count);

    pageRecognizer.reset();
    results.add(result);
    return results;
  }
}
