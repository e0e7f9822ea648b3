// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.util.List;

import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;

/**
 * A content stream operator with its operands; the classes in the operators package name them.
 */
public abstract class Operator {

    private final String name;
    private final Object[] operands;

    /**
     * @param name     the operator as written in a content stream, e.g. "q"
     * @param operands a Matrix (six numbers), a String (a resource name) or a Number
     */
    protected Operator(String name, Object... operands) {
        this.name = name;
        this.operands = operands;
    }

    void writeTo(List<Object> tokens) {
        for (Object operand : operands) {
            if (operand instanceof Matrix) {
                for (double v : ((Matrix) operand).values) {
                    tokens.add(new COSFloat((float) v));
                }
            } else if (operand instanceof String) {
                tokens.add(COSName.getPDFName((String) operand));
            } else {
                tokens.add(new COSFloat(((Number) operand).floatValue()));
            }
        }
        tokens.add(org.apache.pdfbox.contentstream.operator.Operator.getOperator(name));
    }
}
