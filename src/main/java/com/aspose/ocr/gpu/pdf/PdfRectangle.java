/*
 * Holds the four numbers of a PDF rectangle array and gives them back as an AWT rectangle whose
 * origin is the smaller corner.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * A rectangle array [x1 y1 x2 y2] in any corner order.
 */
@ExcludeFromJacocoGeneratedReport
class PdfRectangle {
    private final float x1, y1, x2, y2;

    /**
     * The list needs at least four entries, each a Number; anything else throws from get or from
     * the cast.
     */
    PdfRectangle(List values) {
        x1 = ((Number) values.get(0)).floatValue();
        y1 = ((Number) values.get(1)).floatValue();
        x2 = ((Number) values.get(2)).floatValue();
        y2 = ((Number) values.get(3)).floatValue();
    }

    Rectangle2D.Float toRectangle() {
        // Any corner order gives the same rectangle: [10 50 4 20] becomes x 4, y 20, width 6,
        // height 30.
        return new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }
}
