package com.aspose.ocr.core.layout.factory;

import com.aspose.ms.system.Rounding;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.core.pipeline.ResultList;
import com.aspose.ocr.core.recognition.CharConfidence;
import com.aspose.ocr.core.recognition.RecognitionResult;
import com.aspose.ocr.core.recognition.RecognitionResultData;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.spacing.SpacingModel;

/// <summary>
/// Implements algorithm of space characters generation. Based on measuring the gap between symbols on image.
/// </summary>
public final class SpaceBuilder {
    private SpacingModel spacingModel;

    public SpaceBuilder(SpacingModel spacingModel)  {
        this.spacingModel = spacingModel;
    }

    /// <summary>
    /// Measure the gap between characters on image.
    /// </summary>
    /// <returns>The count of missing characters.</returns>
    /// <param name="regions">Collection of regions.</param>
    /// <param name="index">Initial region.</param>
    private double measureSpaceGap(Region[] regions, int index) {
        // index == regions.length means there is no region after the previous one, so no space is
        // produced. index must be at least 1, because regions[index - 1] is read.
        if (index == regions.length)
            return 0;

        // Pixels strictly between the two boxes; the -1 makes touching boxes (right 10, left 11)
        // give 0.
        int gap = regions[index].getBox().getLeft() - regions[index - 1].getBox().getRight() - 1;
        if (gap >= 0) {
            return spacingModel.estimateCharCount(gap);
        } else {
            return 0;
        }
    }

    /// <summary>
    /// Builds the spaces by adding special space character.
    /// </summary>
    /// <returns>Collection of modified regions.</returns>
    /// <param name="regions">Collection of regions.</param>
    /// <param name="index">Initial region.</param>
    public ResultList buildSpaces(Region[] regions, int index) {
        double gap = measureSpaceGap(regions, index);

        // Example: 0.7 becomes 0 spaces, while 0.8 rounds to 1 and 1.6 rounds to 2.
        if (gap < 0.8) {
            gap = 0; //gaps shorter than 0.8 of a space produce no space
        }
        int spacesCount = (int) Rounding.round(gap);
        ResultList result = new ResultList();

        for (int i = 0; i < spacesCount; ++i) {
            RecognitionResult r = new RecognitionResultData();
            r.setChars(new CharConfidence[1]);
            r.getChars()[0] = new CharConfidence();
            r.getChars()[0].setChar(' ');
            r.getChars()[0].setConfidence(1.0f);
            Rect box = new Rect(0, 0, 1, 1);
            // Each space is a 1x1 box offset from the region after the gap.
            Region element = regions[index].offsetBy(box.copy());
            result.add(new LayoutChar(r, element));
        }

        return result;
    }
}
