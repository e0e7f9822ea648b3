package com.aspose.ocr;

import com.aspose.pdf.Document;

/**
 * Prepares the documents of the PDF library before use. The library call that applied the
 * library's own evaluation licence (the name passed in) has no counterpart in the PDF library
 * this build uses, which takes no licence: nothing is applied, and the document is used as it is.
 */
class PdfSetup {

    /**
     * Not instantiable. The class holds only static hooks, and both hooks leave the document and
     * their arguments untouched.
     */
    private PdfSetup() {
    }

    /**
     * For a document created to be written.
     */
    static void initialize(Document document, boolean evaluation, String licenseName) {
    }

    /**
     * For a document opened to be read.
     */
    static void prepare(Document document, boolean evaluation, String licenseName) {
    }
}
