// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdfwriter.ContentStreamWriter;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * The content stream of a page; operators added to it are appended after what the page draws.
 */
public class OperatorCollection {

    private final Page page;

    OperatorCollection(Page page) {
        this.page = page;
    }

    public void add(Operator operator) throws IOException {
        List<Object> tokens = new ArrayList<>();
        operator.writeTo(tokens);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ContentStreamWriter(bytes).writeTokens(tokens);
        try (PDPageContentStream cs = page.appendContent()) {
            cs.appendRawCommands(bytes.toByteArray());
        }
    }
}
