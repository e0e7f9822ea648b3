/*
 * Copies the position and size of a Rect into a java.awt.Rectangle, field by field.
 */
package com.aspose.ocr.util;

import java.awt.Rectangle;
import com.aspose.ocr.geometry.Rect;

public final class RectangleConverter {
    private RectangleConverter() {
    }

    public static Rectangle toRectangle(Rect rect) {
        return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }
}
