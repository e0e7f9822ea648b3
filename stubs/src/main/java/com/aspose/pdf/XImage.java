// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * An image in a page's resources.
 */
public class XImage {

    private final String name;

    XImage(String name) {
        this.name = name;
    }

    /** The name under which the page's contents draw the image. */
    public String getName() {
        return name;
    }
}
