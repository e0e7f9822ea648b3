// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * How a viewer shows the document when it is opened.
 */
public enum PageMode {
    /** Neither outlines nor thumbnails are shown. */
    UseNone
}
