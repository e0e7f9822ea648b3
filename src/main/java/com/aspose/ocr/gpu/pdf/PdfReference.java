/*
 * Names an indirect object by object number and generation. Two references are equal exactly when
 * both numbers match, so they can key hash maps, and toString writes them back in the "12 0 R"
 * form.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

/**
 * An indirect reference "number generation R" to an object of the document.
 */
@ExcludeFromJacocoGeneratedReport
class PdfReference {
    private final int objectNumber;
    private final int generation;

    PdfReference(int objectNumber, int generation) {
        this.objectNumber = objectNumber;
        this.generation = generation;
    }

    int getObjectNumber() {
        return objectNumber;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PdfReference && ((PdfReference) obj).objectNumber == objectNumber
                && ((PdfReference) obj).generation == generation;
    }

    @Override
    public int hashCode() {
        // Equal references give equal hashes; for example 12 0 R hashes to 12 * 31 + 0 = 372.
        return objectNumber * 31 + generation;
    }

    @Override
    public String toString() {
        return objectNumber + " " + generation + " R";
    }
}
