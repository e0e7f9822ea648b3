package com.aspose.ocr.core.layout.factory;

import com.aspose.ms.system.Rounding;
import com.aspose.ocr.geometry.Rect;
import com.aspose.ocr.core.pipeline.ResultList;
import com.aspose.ocr.core.recognition.CharConfidence;
import com.aspose.ocr.core.recognition.RecognitionResult;
import com.aspose.ocr.core.recognition.RecognitionResultData;
import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.spacing.SpacingEstimator;

/// <summary>
/// Implements algorithm of line-breaks generation. Based on measuring the gap between rows of text on image.
/// </summary>
public final class LineBreakBuilder {
    private SpacingEstimator spacingEstimator;

    public LineBreakBuilder(SpacingEstimator spacingEstimator) {
        this.spacingEstimator = spacingEstimator;
    }

    /// <summary>
    /// Measure the gap between rows of characters on image.
    /// </summary>
    /// <returns>The count of missing characters.</returns>
    /// <param name="regions">Collection of regions.</param>
    /// <param name="index">Initial region.</param>
    public double measureNewlineGap(Region[] regions, int index)
    {
        // The last region has no following row, so it yields no line break.
        if(index + 1 < regions.length)
        {
            // Vertical gap from the bottom of this region to the top of the next one. It can be
            // negative when the two overlap.
            int gap = regions[index + 1].getBox().getTop() - regions[index].getBox().getBottom();
            return spacingEstimator.estimateCharCount(gap) + 1.0;
        }
        else
        {
            return 0.0;
        }
    }

    /// <summary>
    /// Builds the newlines by adding special character that represent line-breaks.
    /// </summary>
    /// <returns>Collection of modified regions.</returns>
    /// <param name="regions">Collection of regions.</param>
    /// <param name="index">Initial region.</param>
    public ResultList buildNewlines(Region[] regions, int index) {
        // The count is rounded before the loop, so a value below 0.5 adds no newline.
        int newlineCount = (int) Rounding.round(measureNewlineGap(regions, index));

        ResultList result = new ResultList();
        for (int i = 0; i < newlineCount; ++i) {
            RecognitionResult r = new RecognitionResultData();
            r.setChars(new CharConfidence[1]);
            r.getChars()[0] = new CharConfidence();
            r.getChars()[0].setChar('\n');
            r.getChars()[0].setConfidence(1.0f);
            // Each newline is a 1x1 box offset from the current region, so it has a position but
            // no real size.
            Rect box = new Rect(0, 0, 1, 1);
            Region element = regions[index].offsetBy(box.copy());
            result.add(new LayoutChar(r, element));
        }

        return result;
    }
}
