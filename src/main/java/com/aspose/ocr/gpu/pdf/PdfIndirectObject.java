package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

/**
 * An indirect object "number generation obj ... endobj", or the trailer of a cross-reference
 * section. A trailer knows its table and loads the table of the previous revision and the
 * fallback table (found by scanning the file) on demand.
 */
@ExcludeFromJacocoGeneratedReport
class PdfIndirectObject extends ObjectHolder {
    PdfReference reference;
    /**
     * Stays -1 until setPosition; readObject sets it to the offset of the object number.
     */
    private long position = -1;

    /** Set on trailers only. */
    DocumentReader reader;
    XrefTable table;
    XrefTable previous;

    PdfIndirectObject(PdfReference reference, Object value) {
        super(value);
        this.reference = reference;
    }

    void setPosition(long position) {
        this.position = position;
    }

    /**
     * Loads the table named by the trailer's /Prev offset into previous.
     */
    void loadPrevious() {
        // Reads at most once when it finds a table; a null result leaves previous null, so the
        // next call tries again.
        if (reader != null && previous == null)
            previous = reader.readPreviousTable(this);
    }

    /**
     * Builds a table by scanning the file for objects and appends it to the table's fallbacks.
     */
    void loadFallback() {
        // Unlike loadPrevious, every call scans again and appends another table.
        if (reader != null && table != null)
            table.addFallback(reader.scanObjects());
    }
}
