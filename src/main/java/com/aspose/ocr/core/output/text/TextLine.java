package com.aspose.ocr.core.output.text;

import com.aspose.ocr.core.publicapi.drawing.DrFontFamily;
import com.aspose.ocr.core.results.parts.PartInfo;
import com.aspose.ocr.geometry.FontStyle;
import com.aspose.ocr.geometry.Rect;

/**
 * A recognized part laid out as a line of text: one value per character (the recognizer's
 * confidence), the characters' boxes and the font the line is drawn with.
 */
public class TextLine extends PartInfo {
    /**
     * Arrays are kept by reference. Neither the confidences here nor the boxes passed to
     * setCharRects are copied, so later changes to them show through.
     */
    public TextLine(String text, float[] charConfidences, Rect bounds, DrFontFamily fontFamily, float fontSize) {
        super(text, bounds);
        this.charactersQuality = charConfidences;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyle value) {
        fontStyle = value;
    }

    public Rect[] getCharRects() {
        return charRects;
    }

    public void setCharRects(Rect[] value) {
        charRects = value;
    }
}
