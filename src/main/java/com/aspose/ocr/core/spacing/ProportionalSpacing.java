package com.aspose.ocr.core.spacing;

import com.aspose.ms.system.Rounding;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;

/// <summary>
/// Calculates the distances between characters from the word space of the font metrics.
/// </summary>
final class ProportionalSpacing implements SpacingModel {
    private float fontSize;
    private int averageWidth;

    public ProportionalSpacing(SizeMetrics metrics) {
        fontSize = metrics.getSize();
        // Adding 1.1 before truncating rounds the word space up. Example: 4.0 gives 5 and 4.5
        // gives 5.
        averageWidth = (int) (metrics.getWordSpace() + 1.1);
    }

    /// <summary>
    /// Get the average distance between words in pixels.
    /// </summary>
    /// <value>The average distance between words.</value>
    public int getAverageWidth() {
        return averageWidth;
    }

    /// <summary>
    /// Estimates the number of characters that fit into the given gap between two characters.
    /// </summary>
    /// <returns>The number of characters.</returns>
    /// <param name="betweenLength">Gap between characters.</param>
    public double estimateCharCount(int betweenLength) {
        if (betweenLength < 0) {
            throw new IllegalArgumentException("Can't be negative.\r\nParameter name: betweenLength");
        }

        if (!isWordGap(betweenLength)) {
            // A gap below the word threshold is measured against 3/4 of the width, using integer
            // division. Example: width 8 gives threshold 6, so a gap of 3 is 0.5.
            return (betweenLength + 0.0) / (averageWidth - averageWidth / 4);
        }

        // A gap that rounds to two widths first loses a quarter width. Example: width 8, gap 16
        // gives (16 - 2) / 8 = 1.75.
        if ((int) Rounding.round((betweenLength + 0.0) / averageWidth) == 2) {
            return (betweenLength - (averageWidth + 0.0) / 4) / averageWidth;
        }

        return (betweenLength + 0.0) / averageWidth;
    }

    /// <summary>
    /// Check that the given distance is simulates the whitespace.
    /// </summary>
    /// <returns><c>true</c> if the given distance is simulates the whitespace; otherwise, <c>false</c>.</returns>
    /// <param name="spaceBetweenCharacters">Distance in pixels.</param>
    public boolean isWordGap(int spaceBetweenCharacters) {
        if (spaceBetweenCharacters < 0) {
            throw new IllegalArgumentException("Can't be negative.\r\nParameter name: spaceBetweenCharacters");
        }

        // A gap is a word gap at or above averageWidth - averageWidth/4 in integer maths; width 8
        // gives 6.
        return spaceBetweenCharacters >= averageWidth - averageWidth / 4;
    }
}
