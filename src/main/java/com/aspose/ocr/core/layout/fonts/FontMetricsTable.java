package com.aspose.ocr.core.layout.fonts;

/**
 * Font metrics table over a range of sizes.
 */
public interface FontMetricsTable {
    /**
     * Produces a result metrics for a specified glyph size.
     *
     * @param size Size requested.
     * @return Metrics.
     */
    SizeMetrics metricsAt(float size);
}
