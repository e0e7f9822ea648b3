/*
 * Preprocesses one page, detects typed regions on it and sorts them into the caption, table,
 * paragraph, list, equation, image and header lists of a single LayoutOutput. Each region becomes
 * a ContentArea holding its rectangle and a crop of the original image. An IOException from region
 * detection is logged, and an empty list is returned.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.Pair;


import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class LayoutAnalysisStep extends ImageRecognizer {

  @Override
  ArrayList<LayoutOutput> recognize(Pair imagePair, String recId,
                                    RecognitionSettings settings, RecognitionContext context) throws AsposeOCRException {
    PageRecognizer pageRecognizer = new PageRecognizer();
    ArrayList<LayoutOutput> results = new ArrayList<>();

    RecognitionSettings currentSettings = pageRecognizer.withDefaults(settings);
    pageRecognizer.preprocessImage((BufferedImage) imagePair.key, currentSettings, context, false);
    try {
      TextRegionDetector regionDetector = new TextRegionDetector();
      ArrayList<Pair<RegionTypes, Rectangle>> detectedTextRegions = regionDetector.detectRegions(pageRecognizer.getProcessedImage(), currentSettings, 1);
      // Only the region rectangles go to the debug hook, under the same file name pattern the
      // text-line step uses.
      AsposeOCR.debugModeCheckAndExecute((BufferedImage) imagePair.key, "DetectedTextLines" + context.pageIndex + ".png",
              (List) detectedTextRegions.stream().map(pair -> pair.value).collect(Collectors.toList()));

      LayoutOutput recognizeResult = new LayoutOutput();
      recognizeResult.page = context.count;
      recognizeResult.source = recId;

      // Each call rescans the full region list, so each region lands in at most one category, and
      // any type other than these seven is dropped.
      recognizeResult.captions = collectRegions(detectedTextRegions, RegionTypes.CAPTION, context.count, recId, (BufferedImage)imagePair.key);
      recognizeResult.tables = collectRegions(detectedTextRegions, RegionTypes.TABLE, context.count, recId, (BufferedImage)imagePair.key);
      recognizeResult.paragraphs = collectRegions(detectedTextRegions, RegionTypes.PARAGRAPH, context.count, recId, (BufferedImage)imagePair.key);
      recognizeResult.lists = collectRegions(detectedTextRegions, RegionTypes.LIST, context.count, recId, (BufferedImage)imagePair.key);
      recognizeResult.equations = collectRegions(detectedTextRegions, RegionTypes.EQUATION, context.count, recId, (BufferedImage)imagePair.key);
      recognizeResult.images = collectRegions(detectedTextRegions, RegionTypes.IMAGE, context.count, recId, (BufferedImage)imagePair.key);
      recognizeResult.headers = collectRegions(detectedTextRegions, RegionTypes.HEADER, context.count, recId, (BufferedImage)imagePair.key);

      results.add(recognizeResult);
    } catch (IOException e) {
      Logging.logError(ErrorMessages.RECOGNITION_ERROR);
    }
    return results;
  }

  /**
   * Filters by enum identity, keeps detection order and crops imageSrc at each rectangle; index is
   * set to the page counter passed in, not to a position in the list. No match gives an empty
   * list.
   */
  private ArrayList<ContentArea> collectRegions(ArrayList<Pair<RegionTypes, Rectangle>> detectedTextRegions, RegionTypes region, int imageIndex, String recId, BufferedImage imageSrc) {
    ArrayList<ContentArea> result = new ArrayList<ContentArea>();
    for (Pair<RegionTypes, Rectangle> detectedTextRegion : detectedTextRegions)
    {
      if (detectedTextRegion.key == region)
      {
        ContentArea ca = new ContentArea();
        ca.index = imageIndex;
        ca.rectangle = detectedTextRegion.value;
        ca.image = ImageUtils.cropImage(imageSrc, detectedTextRegion.value);
        result.add(ca);
      }
    }

    return result;
  }

}
