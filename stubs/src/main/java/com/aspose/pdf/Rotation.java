// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * Clockwise rotation of a page when it is shown.
 */
public enum Rotation {
    None, on90, on180, on270;

    static Rotation fromDegrees(int degrees) {
        return values()[((degrees % 360 + 360) % 360) / 90];
    }
}
