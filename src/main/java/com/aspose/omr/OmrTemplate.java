package com.aspose.omr;

/**
 * Form template: its pages in order, each page matched by position to one image given to
 * OmrEngine.extractData.
 */
public class OmrTemplate {
    /**
     * Final and created with the template, so getPages always returns the same collection.
     */
    private final OmrPagesCollection pages = new OmrPagesCollection();

    public OmrPagesCollection getPages() {
        return pages;
    }
}
