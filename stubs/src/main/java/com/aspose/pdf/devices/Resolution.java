// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf.devices;

/**
 * Resolution of rendered page images, in dots per inch.
 */
public class Resolution {

    final int dpi;

    public Resolution(int dpi) {
        this.dpi = dpi;
    }
}
