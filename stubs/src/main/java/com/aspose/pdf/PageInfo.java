// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * Layout settings of a page.
 */
public class PageInfo {

    private final MarginInfo margin = new MarginInfo();

    public MarginInfo getMargin() {
        return margin;
    }
}
