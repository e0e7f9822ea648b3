package com.aspose.ocr.internal;

public class RectFactory {
    public static BoundingBox toRect(GlyphRegion region) {
        // Right and bottom are passed one past the region's own values.
        return new BoundingBox(region.getLeft(), region.getTop(), region.getRight() + 1, region.getBottom() + 1);
    }
}
