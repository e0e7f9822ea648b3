/*
 * Builds a box from a region's edges, adding one to right and bottom.
 */
package com.aspose.ocr.internal;

public class RectFactory {
    public static MinMaxBox toRect(GlyphRegion region) {
        return new MinMaxBox(region.getLeft(), region.getTop(), region.getRight() + 1, region.getBottom() + 1);
    }
}
