/*
 * Converts a pixel gap into a count of line-space units taken from the size metrics, without
 * separating word gaps from letter gaps.
 */
package com.aspose.ocr.core.spacing;

import com.aspose.ocr.core.layout.fonts.SizeMetrics;

/// <summary>
/// Estimates gaps in units of the line space of the font metrics.
/// </summary>
public final class UniformSpacing implements SpacingEstimator {
    private float fontSize;
    private int charWidth;

    public UniformSpacing(SizeMetrics metrics) {
        fontSize = metrics.getSize();
        // The cast truncates, so a line space of 12.9 gives 12.
        charWidth = (int) metrics.getLineSpace();
    }

    public int getAverageWidth() {
        return charWidth;
    }

    public double estimateCharCount(int betweenLength) {
        if (betweenLength < 0) {
            throw new IllegalArgumentException("Can't be negative.\r\nParameter name: betweenLength");
        }

        // A gap of 30 with a charWidth of 12 gives 2.5.
        return (betweenLength + 0.0) / (charWidth + 0.0);
    }
}
