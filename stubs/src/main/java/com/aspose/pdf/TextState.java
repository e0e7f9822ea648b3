// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

/**
 * How a piece of text is drawn: font, size, horizontal scaling and whether it is seen.
 */
public class TextState {

    Font font;
    float fontSize = 12;
    float horizontalScaling = 100;
    boolean invisible;

    /** @param font the font; null means the standard font */
    public void setFont(Font font) {
        this.font = font;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /** @param horizontalScaling width of the glyphs in percent of their normal width */
    public void setHorizontalScaling(float horizontalScaling) {
        this.horizontalScaling = horizontalScaling;
    }

    /** Invisible text is neither filled nor stroked, but can still be found and copied. */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
