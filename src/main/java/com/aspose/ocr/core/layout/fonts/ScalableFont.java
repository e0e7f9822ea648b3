package com.aspose.ocr.core.layout.fonts;

import com.aspose.ms.system.Rounding;
import com.aspose.ms.system.StringUtils;
import com.aspose.ocr.geometry.FontStyle;

import java.util.Iterator;
import java.util.List;

/**
 * Font definition class.
 */
class ScalableFont implements FontMetricsTable {

    /**
     * Font name.
     */
    private String fontName;

    /**
     * Font style.
     */
    private FontStyle style;

    /**
     * Sizes for which metrics available.
     */
    private float[] sizes;

    /**
     * Array of metric info.
     */
    private SizeMetrics[] metrics;

    /**
     * Attribute names.
     */
    private static final com.aspose.ms.lang.util.StringSwitchMap ATTRIBUTE_NAMES =
            new com.aspose.ms.lang.util.StringSwitchMap("font", "style");

    /**
     * Gets the name of a font.
     *
     * @return String.
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * Gets the style of a font.
     *
     * @return FontStyle.
     */
    public FontStyle getStyle() {
        return style;
    }

    /**
     * Provides font metrics for specific size of a font.
     *
     * @return GlyphMetrics.
     * @param size Size.
     */
    public SizeMetrics metricsAt(float size) {
        GlyphMetrics result;
        result = new GlyphMetrics(getFontName(), getStyle(), size);

        // Finds the first tabulated size greater than the requested one, so sizes must be sorted
        // ascending; after the loop i is that index, or sizes.length when every size is at or
        // below the request.
        int i = 0;
        for (i = 0; i < sizes.length; i++) {
            if (!(sizes[i] <= size)) {
                break;
            }
        }
        // idx is the largest tabulated size not above the request; it is -1 when the request is
        // below every tabulated size.
        int idx = i - 1;
        // linear interpolation

        if (i == 0) {
            // only positive slope

            result.setAscender(interpolateWeighted(size, 0, 0, sizes[i], metrics[i].getAscender()));
            // Below the smallest size, the curve runs from the origin (0, 0) to the first entry,
            // so a metric of 20 at size 10 gives 10 at size 5.
            result.setDescender(interpolateWeighted(size, 0, 0, sizes[i], metrics[i].getDescender()));
            result.setLineSpace(interpolateWeighted(size, 0, 0, sizes[i], metrics[i].getLineSpace()));
            result.setWordSpace(interpolateWeighted(size, 0, 0, sizes[i], metrics[i].getWordSpace()));
            result.setXHeight(interpolateWeighted(size, 0, 0, sizes[i], metrics[i].getXHeight()));
        } else if (i == sizes.length) {
            // Beyond the last size there is no upper neighbour, so the last two entries are used
            // instead; this needs at least two sizes, or idx becomes -1 here.
            i--;
            // use slope of last range
            idx--;

            // Extrapolates along the last segment: entries (10, 20) and (12, 24) give 30 at size
            // 15.
            result.setAscender(interpolateLinear(size, sizes[idx], metrics[idx].getAscender(),
                    sizes[i], metrics[i].getAscender()));
            result.setDescender(interpolateLinear(size, sizes[idx], metrics[idx].getDescender(),
                    sizes[i], metrics[i].getDescender()));
            result.setLineSpace(interpolateLinear(size, sizes[idx], metrics[idx].getLineSpace(),
                    sizes[i], metrics[i].getLineSpace()));
            result.setWordSpace(interpolateLinear(size, sizes[idx], metrics[idx].getWordSpace(),
                    sizes[i], metrics[i].getWordSpace()));
            result.setXHeight(interpolateLinear(size, sizes[idx], metrics[idx].getXHeight(),
                    sizes[i], metrics[i].getXHeight()));
        } else {
            // otherwise, weighted average

            result.setAscender( interpolateWeighted(size, sizes[idx], metrics[idx].getAscender(),
                    sizes[i], metrics[i].getAscender()));
            // Interior case: sizes[idx] <= size < sizes[i], so each neighbour is weighted by its
            // closeness; metrics 20 at size 10 and 30 at size 14 give 25 at size 12.
            result.setDescender( interpolateWeighted(size, sizes[idx], metrics[idx].getDescender(),
                    sizes[i], metrics[i].getDescender()));
            result.setLineSpace( interpolateWeighted(size, sizes[idx], metrics[idx].getLineSpace(),
                    sizes[i], metrics[i].getLineSpace()));
            result.setWordSpace( interpolateWeighted(size, sizes[idx], metrics[idx].getWordSpace(),
                    sizes[i], metrics[i].getWordSpace()));
            result.setXHeight( interpolateWeighted(size, sizes[idx], metrics[idx].getXHeight(),
                    sizes[i], metrics[i].getXHeight()));
        }
        // Line and word spaces go through the int interpolators, so the result always holds them
        // as whole numbers even though the table stores them as floats.
        return result;
    }

    /**
     * Sets glyph metrics.
     *
     * @param list List of size metrics.
     */
    public void setMetrics(List list) {
        // Metrics are matched to sizes by index, so this list must keep the same order and length
        // as the array passed to setSizes.
        metrics = new GlyphMetrics[list.size()];
        int i = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Every element must be a GlyphMetrics; anything else fails with ArrayStoreException
            // even though the cast only asks for SizeMetrics.
            metrics[i] = (SizeMetrics) it.next();
            ++i;
        }
    }

    /**
     * Calculates linear interpolation.
     *
     * @param x  X.
     * @param x1 X1.
     * @param y1 Y1.
     * @param x2 X2.
     * @param y2 Y2.
     * @return int.
     */
    private static int interpolateLinear(float x, float x1, float y1, float x2, float y2) {
        // Line through (x1, y1) and (x2, y2) evaluated at x; x1 equal to x2 divides by zero,
        // giving an infinite or NaN value.
        float y_r = (x - x2) * (y2 - y1) / (x2 - x1) + y2;
        // Rounds to the nearest whole unit before the int cast.
        return (int) Rounding.round(y_r);
    }

    /**
     * Calculates weighted interpolation.
     *
     * @param x  X.
     * @param x1 X1.
     * @param y1 Y1.
     * @param x2 X2.
     * @param y2 Y2.
     * @return int.
     */
    private static int interpolateWeighted(float x, float x1, float y1, float x2, float y2) {
        // Between x1 and x2 this equals linear interpolation; outside them the absolute values
        // bend the line, so it is only used where the point lies within the range.
        float r = (Math.abs(x - x1) * y2 + Math.abs(x2 - x) * y1) / Math.abs(x2 - x1);
        return (int) Rounding.round(r);
    }

    /**
     * Constructs metrics definition.
     *
     * @param fontName Name.
     * @param style    Style.
     */
    public ScalableFont(String fontName, FontStyle style) {
        this.fontName = fontName;
        this.style = style;
    }

    /**
     * Sets sizes.
     *
     * @param sizes Array of sizes.
     */
    public void setSizes(float[] sizes) {
        this.sizes = sizes;
    }

    /**
     * Returns a textual representation of an object.
     *
     * @return String.
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Renders as "Font <name>-<style>".
        return StringUtils.format("Font {0}-{1}", getFontName(), getStyle());
    }
}
