// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * Page margins in points. Text stamps are placed at absolute positions, so the margins only hold
 * what was set.
 */
public class MarginInfo {

    double top, left, right, bottom;

    public void setTop(double value) {
        top = value;
    }

    public void setLeft(double value) {
        left = value;
    }

    public void setRight(double value) {
        right = value;
    }

    public void setBottom(double value) {
        bottom = value;
    }
}
