// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * One line of text to be put on a page at a position (see {@link Page#addStamp}).
 */
public class TextStamp {

    final String text;
    private final TextState textState = new TextState();
    double xIndent, yIndent;

    public TextStamp(String text) {
        this.text = text;
    }

    public TextState getTextState() {
        return textState;
    }

    /** @param xIndent distance of the text's start from the page's left edge, in points */
    public void setXIndent(double xIndent) {
        this.xIndent = xIndent;
    }

    /** @param yIndent distance of the text's baseline from the page's bottom edge, in points */
    public void setYIndent(double yIndent) {
        this.yIndent = yIndent;
    }
}
