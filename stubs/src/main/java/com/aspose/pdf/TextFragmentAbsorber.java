// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.io.IOException;

import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Gathers the text of the pages it is given (see {@link PageCollection#accept}).
 */
public class TextFragmentAbsorber {

    private String text = "";

    void visit(Document doc) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setPageEnd("");
        text = stripper.getText(doc.pd);
    }

    /** The text found, "" when the pages hold none. */
    public String getText() {
        return text;
    }
}
