// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf.operators;

import com.aspose.pdf.Matrix;
import com.aspose.pdf.Operator;

/**
 * Multiplies the current transformation matrix by a matrix.
 */
public class ConcatenateMatrix extends Operator {

    public ConcatenateMatrix(Matrix matrix) {
        super("cm", matrix);
    }
}
