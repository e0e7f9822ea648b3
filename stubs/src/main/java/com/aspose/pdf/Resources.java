// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import org.apache.pdfbox.pdmodel.PDResources;

/**
 * The resources of a page.
 */
public class Resources {

    private final Page page;

    Resources(Page page) {
        this.page = page;
    }

    public XImageCollection getImages() {
        return new XImageCollection(this);
    }

    PDResources pdResources() {
        PDResources resources = page.pd.getResources();
        if (resources == null) {
            resources = new PDResources();
            page.pd.setResources(resources);
        }
        return resources;
    }

    Page page() {
        return page;
    }
}
