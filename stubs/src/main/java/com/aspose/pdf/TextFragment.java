// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * A piece of text with its state, measured without being placed on a page.
 */
public class TextFragment {

    private final String text;
    private final TextState textState = new TextState();

    public TextFragment(String text) {
        this.text = text;
    }

    public TextState getTextState() {
        return textState;
    }

    /** The box the text takes in points, from (0, 0): its advance width by its font's line height. */
    public Rectangle getRectangle() {
        Font font = textState.font != null ? textState.font : Font.standard();
        double width = font.width(text) / 1000 * textState.fontSize * textState.horizontalScaling / 100;
        double height = font.lineHeight() / 1000 * textState.fontSize;
        return new Rectangle(0, 0, width, height);
    }
}
