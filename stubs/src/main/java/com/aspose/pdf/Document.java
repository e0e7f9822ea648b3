// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.interactive.viewerpreferences.PDViewerPreferences;

/**
 * A PDF document: a new empty one, or one read from a path or a stream.
 */
public class Document {

    final PDDocument pd;
    private final PageCollection pages;

    /** Documents whose pages were added to this one; they must stay readable until this one is closed. */
    private final List<Document> sources = new ArrayList<>();
    /** How many open documents hold pages of this one. */
    private int lentTo;
    private boolean closing, released;

    public Document() {
        this(new PDDocument());
    }

    public Document(String path) {
        this(load(path));
    }

    public Document(InputStream stream) {
        this(load(stream));
    }

    private Document(PDDocument pd) {
        this.pd = pd;
        this.pages = new PageCollection(this);
    }

    private static PDDocument load(String path) {
        try {
            return Loader.loadPDF(new File(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static PDDocument load(InputStream stream) {
        try {
            return Loader.loadPDF(stream.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public PageCollection getPages() {
        return pages;
    }

    public void setCenterWindow(boolean value) {
        viewerPreferences().setCenterWindow(value);
    }

    public void setFitWindow(boolean value) {
        viewerPreferences().setFitWindow(value);
    }

    public void setPageMode(PageMode mode) {
        pd.getDocumentCatalog().setPageMode(org.apache.pdfbox.pdmodel.PageMode.fromString(mode.name()));
    }

    private PDViewerPreferences viewerPreferences() {
        PDDocumentCatalog catalog = pd.getDocumentCatalog();
        PDViewerPreferences prefs = catalog.getViewerPreferences();
        if (prefs == null) {
            prefs = new PDViewerPreferences(new COSDictionary());
            catalog.setViewerPreferences(prefs);
        }
        return prefs;
    }

    public void save(String path) throws IOException {
        pd.save(path);
    }

    public void save(OutputStream stream) throws IOException {
        pd.save(stream);
    }

    /**
     * Closes the document. A document whose pages were added to another open document stays
     * readable until that one is closed too.
     */
    public void close() throws IOException {
        closing = true;
        release();
    }

    void lendTo(Document target) {
        if (target != this && !target.sources.contains(this)) {
            target.sources.add(this);
            lentTo++;
        }
    }

    private void release() throws IOException {
        if (!closing || lentTo > 0 || released) {
            return;
        }
        released = true;
        pd.close();
        for (Document source : sources) {
            source.lentTo--;
            source.release();
        }
    }
}
