/*
 * Pairs a pixel position with a one-byte value.
 */
package com.aspose.ocr.internal.geometry;

class LabeledPixel {
    final PointD point;
    final byte label;

    LabeledPixel(PointD point, byte label) {
        this.point = point;
        this.label = label;
    }
}
