package com.aspose.ocr.core.spacing;

/// <summary>
/// Provide methods for simulation the distances between characters.
/// </summary>
public interface SpacingModel extends SpacingEstimator {
    /// <summary>
    /// Check that the given distance is simulates the whitespace.
    /// </summary>
    /// <returns><c>true</c> if the given distance is simulates the whitespace; otherwise, <c>false</c>.</returns>
    /// <param name="spaceBetweenCharacters">Distance in pixels.</param>
    boolean isWordGap(int spaceBetweenCharacters);
}
