/*
 * Learns a word-gap width from the horizontal gaps between neighbouring regions. That width is
 * then used to count spaces in a gap and to tell word gaps from letter gaps. If too few gaps
 * qualify, averageWidth stays 0 and every query goes to a ProportionalSpacing built from the same
 * metrics.
 */
package com.aspose.ocr.core.spacing;

import com.aspose.ocr.core.segmentation.Region;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;

import java.util.Arrays;

/// <summary>
/// Estimates the word gap from the gaps between the given regions, falling back to the font metrics.
/// </summary>
public final class AdaptiveSpacing implements SpacingModel {
    private SpacingModel fallback;
    /**
     * Holds 0 unless at least four spaces were counted, and 0 is the signal to use the fallback.
     */
    private double averageWidth;

    public AdaptiveSpacing(SizeMetrics metrics, Region[] regions) {
        fallback = new ProportionalSpacing(metrics);
        if (regions.length <= 1) {
            return;
        }

        int[] gaps = new int[regions.length - 1];
        for (int i = 1; i < regions.length; ++i) {
            // Counts the pixels strictly between one box's right edge and the next box's left
            // edge, so right 10 and left 11 give 0, and overlapping boxes give a negative value.
            gaps[i - 1] = regions[i].getBox().getLeft() - regions[i - 1].getBox().getRight() - 1;
        }

        // Sorting and then reversing leaves the gaps in descending order, largest first.
        Arrays.sort(gaps);

        //reverse order of elements in current array
        for (int i = 0; i < gaps.length / 2; ++i) {
            int temp = gaps[i];
            gaps[i] = gaps[gaps.length - 1 - i];
            gaps[gaps.length - 1 - i] = temp;
        }

        int minGap = (int) (fallback.getAverageWidth() * 0.6); //* Specify the criterion of the minimal size of gap
        int totalGap = 0;
        int numChars = 0;
        int quanty = 3; //only the largest third of the gaps is sampled
        double spaceVal = 1.3; //gaps above this many word spaces count as several spaces

        // Starts at 1, so the single largest gap is skipped; with 7 gaps, 7/3 = 2, and only index
        // 1 is read.
        for (int i = 1; i < gaps.length / quanty; ++i) {
            int gap = gaps[i];
            if (gap < 0) {
                continue;
            }

            if (gap < minGap) {
                continue;
            }

            totalGap += gap;
            if (gap > fallback.getAverageWidth() * spaceVal) {
                // With an average width of 10 the threshold is 13, so a 30-pixel gap adds 30/13,
                // truncated to 2.
                numChars += (int) (gap / (fallback.getAverageWidth() * spaceVal));
            } else {
                numChars += 1;
            }
        }

        if (numChars < 4) {
            return;
        }

        averageWidth = (totalGap + 0.0) / numChars;
    }

    public int getAverageWidth() {
        return (int) averageWidth;
    }

    public double estimateCharCount(int betweenLength) {
        if (betweenLength < 0) {
            throw new IllegalArgumentException("Can't be negative.\r\nParameter name: betweenLength");
        }

        if (averageWidth == 0) {
            return fallback.estimateCharCount(betweenLength);
        }

        if (!isWordGap(betweenLength)) {
            // Below the word-gap threshold the divisor is three quarters of the average, so an
            // average of 12 and a gap of 6 give 6/9 ≈ 0.67.
            return (betweenLength + 0.0) / (averageWidth - averageWidth / 4.0);
        }

        return betweenLength / averageWidth;
    }

    public boolean isWordGap(int spaceBetweenCharacters) {
        if (spaceBetweenCharacters < 0) {
            throw new IllegalArgumentException("Can't be negative.\r\nParameter name: spaceBetweenCharacters");
        }

        if (averageWidth == 0) {
            return fallback.isWordGap(spaceBetweenCharacters);
        }

        return averageWidth - averageWidth / 4.0 <= spaceBetweenCharacters;
    }
}
