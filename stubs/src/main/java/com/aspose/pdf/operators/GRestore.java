// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf.operators;

import com.aspose.pdf.Operator;

/**
 * Restores the graphics state saved last.
 */
public class GRestore extends Operator {

    public GRestore() {
        super("Q");
    }
}
