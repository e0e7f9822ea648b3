// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf.operators;

import com.aspose.pdf.Operator;

/**
 * Saves the graphics state.
 */
public class GSave extends Operator {

    public GSave() {
        super("q");
    }
}
