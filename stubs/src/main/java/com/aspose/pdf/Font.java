// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.fontbox.ttf.CmapLookup;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.FontMappers;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

/**
 * A TrueType font for text on pages; each document that uses it gets a subset embedded.
 */
public class Font {

    private static Font standard;

    private final TrueTypeFont ttf;
    private final CmapLookup cmap;
    private final float unitsPerEm;
    private final Map<PDDocument, PDType0Font> loaded = new WeakHashMap<>();

    Font(TrueTypeFont ttf) throws IOException {
        this.ttf = ttf;
        this.cmap = ttf.getUnicodeCmapLookup();
        this.unitsPerEm = ttf.getUnitsPerEm();
    }

    /** The font used where none is set: the one PDFBox puts in place of Helvetica. */
    static synchronized Font standard() {
        if (standard == null) {
            try {
                standard = new Font(FontMappers.instance().getTrueTypeFont("Helvetica", null).getFont());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return standard;
    }

    synchronized PDType0Font forDocument(PDDocument doc) throws IOException {
        PDType0Font font = loaded.get(doc);
        if (font == null) {
            font = PDType0Font.load(doc, ttf, true);
            loaded.put(doc, font);
        }
        return font;
    }

    /** The text as it can be drawn: characters the font has no glyph for become '?'. */
    String drawable(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        text.codePoints().forEach(cp -> {
            if (cmap.getGlyphId(cp) == 0) {
                sb.append('?');
            } else {
                sb.appendCodePoint(cp);
            }
        });
        return sb.toString();
    }

    /** Advance width of the drawable text, in thousandths of the font size. */
    double width(String text) {
        double width = 0;
        for (int cp : drawable(text).codePoints().toArray()) {
            try {
                width += ttf.getAdvanceWidth(cmap.getGlyphId(cp));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return width * 1000 / unitsPerEm;
    }

    /** Ascent plus descent, in thousandths of the font size. */
    double lineHeight() {
        try {
            return (ttf.getHorizontalHeader().getAscender() - ttf.getHorizontalHeader().getDescender()) * 1000 / unitsPerEm;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
