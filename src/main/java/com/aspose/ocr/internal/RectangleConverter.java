/*
 * Converts between PixelRect and DrawRect, and between BoundingBox and IntRect. Each method copies
 * x, y, width and height into a new object without validating or clamping them.
 */
package com.aspose.ocr.internal;

public final class RectangleConverter {
    public static DrawRect toBounds(PixelRect rectangle) {
        return new DrawRect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    public static PixelRect toRectangle(DrawRect bounds) {
        return new PixelRect(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    public static IntRect toIntRect(BoundingBox box) {
        return new IntRect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }

    public static BoundingBox toBoundingBox(IntRect rectangle) {
        return new BoundingBox(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }
}
