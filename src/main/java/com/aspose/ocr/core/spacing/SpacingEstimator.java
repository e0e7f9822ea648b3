package com.aspose.ocr.core.spacing;

/// <summary>
/// Provide methods for estimating the distance between characters.
/// </summary>
public interface SpacingEstimator {
    /// <summary>
    /// Get the average distance in pixels.
    /// </summary>
    /// <value>The average distance in pixels.</value>
    int getAverageWidth();

    /// <summary>
    /// Estimates the number of characters that fit into the given gap between two characters.
    /// </summary>
    /// <returns>The number of characters.</returns>
    /// <param name="betweenLength">Gap between characters.</param>
    double estimateCharCount(int betweenLength);
}
