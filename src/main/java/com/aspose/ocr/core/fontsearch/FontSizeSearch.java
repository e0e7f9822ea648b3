package com.aspose.ocr.core.fontsearch;

import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ImageProcessor;
import com.aspose.ocr.core.engine.ProjectionBounds;
import com.aspose.ocr.core.layout.fonts.FontMetricsTable;
import com.aspose.ocr.core.layout.fonts.SizeMetrics;

/**
 * Static class containing methods to search for font sizes.
 */
public final class FontSizeSearch {
    /**
     * Searches the font size at which the x-height of the given
     * {@link FontMetricsTable} matches the spread of the projection of the
     * given {@link Bitmap}.
     *
     * A binary search between 5 and 100 is used.
     *
     * @param bitmap the {@link Bitmap} to search the font size for.
     * @param fontMetrics the {@link FontMetricsTable}.
     *
     * @return the appropriate font size.  (negative if the tail of the projection is not significant)
     */
    public static float searchFontSize(Bitmap bitmap,
                                       FontMetricsTable fontMetrics) {
        // Binary search on font size over (5, 100] until the interval is under 0.01, about 14
        // halvings. The upper bound gt is returned, and its sign is flipped when the projection
        // tail is not significant.
        ProjectionBounds bounds = new ProjectionBounds(ImageProcessor.computeVerticalProfile(bitmap));
        float gt = 100.0f;
        float lt = 5.0f;
        float eps = 0.01f;
        while (gt - lt > eps) { //binary search.
            float middle = (gt + lt) / 2.0f;
            SizeMetrics metrics = fontMetrics.metricsAt(middle);
            int predictedRange = metrics.getXHeight();
            // Assumes the x-height grows with size. A too-large prediction lowers the upper bound,
            // and anything else raises the lower bound.
            if (predictedRange > bounds.getSpread()) {
                gt = middle;
            } else {
                lt = middle;
            }

        }
        if (bounds.isTailSignificant()) {
            return gt;
        } else {
            //return a negative value.  This indicates our size inference is
            //less than exact.
            return -gt;
        }

    }

    /**
     * Searches the font size at which the x-height plus the ascender of the
     * given {@link FontMetricsTable} matches the spread of the projection of
     * the given {@link Bitmap}.
     *
     * A binary search between 5 and 80 is used.
     *
     * @param bitmap the {@link Bitmap} to search the font size for.
     * @param fontMetrics the {@link FontMetricsTable}.
     *
     * @return the appropriate font size.  (negative if the tail of the projection is not significant)
     */
    public static float searchFontSizePadded(Bitmap bitmap,
                                             FontMetricsTable fontMetrics) {
        ProjectionBounds bounds = new ProjectionBounds(ImageProcessor.computeVerticalProfile(bitmap));
        // Same search with the upper limit at 80, matching the x-height plus the ascender plus 1
        // against the projection spread.
        float gt = 80.0f;
        float lt = 5.0f;
        float eps = 0.01f;

        while (gt - lt > eps) {
            float middle = (gt + lt) / 2.0f;
            SizeMetrics metrics = fontMetrics.metricsAt(middle);
            int predictedRange = metrics.getXHeight() + metrics.getAscender() + 1;
            if (predictedRange > bounds.getSpread()) {
                gt = middle;
            } else {
                lt = middle;
            }

        }

        if (bounds.isTailSignificant()) {
            return gt;
        } else {
            //return a negative value.  This indicates our size inference is
            //less than exact.
            return -gt;
        }

    }
}
