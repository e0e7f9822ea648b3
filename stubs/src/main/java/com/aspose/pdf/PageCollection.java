// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * The pages of a document, numbered from 1.
 */
public class PageCollection {

    private final Document doc;
    final List<Page> pages = new ArrayList<>();

    PageCollection(Document doc) {
        this.doc = doc;
        for (PDPage page : doc.pd.getPages()) {
            pages.add(new Page(doc, page));
        }
    }

    public int size() {
        return pages.size();
    }

    /** @param index page number, from 1 */
    public Page get_Item(int index) {
        return pages.get(index - 1);
    }

    /** Adds a new empty A4 page at the end. */
    public Page add() {
        PDPage page = new PDPage(PDRectangle.A4);
        doc.pd.addPage(page);
        Page result = new Page(doc, page);
        pages.add(result);
        return result;
    }

    /** Adds a copy of a page of another document at the end. */
    public void add(Page page) throws IOException {
        PDPage imported = doc.pd.importPage(page.pd);
        page.doc.lendTo(doc);
        pages.add(new Page(doc, imported));
    }

    public void add(PageCollection other) throws IOException {
        for (Page page : new ArrayList<>(other.pages)) {
            add(page);
        }
    }

    public void accept(TextFragmentAbsorber absorber) throws IOException {
        absorber.visit(doc);
    }
}
