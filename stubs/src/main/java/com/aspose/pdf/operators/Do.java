// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf.operators;

import com.aspose.pdf.Operator;

/**
 * Draws the image or form named in the page's resources.
 */
public class Do extends Operator {

    public Do(String name) {
        super("Do", name);
    }
}
