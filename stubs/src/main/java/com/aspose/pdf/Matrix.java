// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * A transformation matrix [a b c d e f], as it stands in a content stream.
 */
public class Matrix {

    final double[] values;

    public Matrix(double[] values) {
        this.values = values.clone();
    }
}
