package com.aspose.ocr.core.results.parts;

import com.aspose.ocr.core.publicapi.IRecognizedTextPartInfo;
import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;
import com.aspose.ocr.geometry.FontStyle;
import com.aspose.ocr.geometry.Rect;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * A recognized text part: its text, one quality and box per character, its bounds and font.
 * The engine works on binarized images, so the text is black on white.
 */
public class PartInfo implements IRecognizedTextPartInfo {
    private final String text;
    private final Rect box;
    protected float[] charactersQuality;
    protected Rect[] charRects;
    protected DrFontFamily fontFamily;
    protected FontStyle fontStyle;
    protected float fontSize;

    public PartInfo(String text, Rect box) {
        this.text = text;
        this.box = box;
    }

    public String getText() {
        return text;
    }

    public Rectangle getBox() {
        return box.toRectangle();
    }

    public float[] getCharactersQuality() {
        return charactersQuality;
    }

    /** Boxes of the characters; a character without a box (a blank) gets null. */
    public Rectangle[] getCharactersBox() {
        if (charRects == null)
            return null;
        Rectangle[] boxes = new Rectangle[charRects.length];
        for (int i = 0; i < boxes.length; i++)
            boxes[i] = charRects[i] == null ? null : charRects[i].toRectangle();
        return boxes;
    }

    public Font getFont() {
        int style = (getBold() ? Font.BOLD : 0) | (getItalic() ? Font.ITALIC : 0);
        return new Font(fontFamily == null ? Font.SANS_SERIF : fontFamily.getName(), style, Math.round(fontSize));
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean getBold() {
        return fontStyle == FontStyle.BOLD;
    }

    public boolean getItalic() {
        return fontStyle == FontStyle.ITALIC;
    }

    public boolean getUnderline() {
        return fontStyle == FontStyle.UNDERLINE;
    }

    /** The part does not record its language. */
    public String getLanguage() {
        return null;
    }

    public Color getTextColor() {
        return Color.BLACK;
    }

    public Color getBackgroundColor() {
        return Color.WHITE;
    }
}
