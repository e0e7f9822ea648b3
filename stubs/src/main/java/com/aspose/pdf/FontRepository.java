// Small stand-in for an outside PDF package that cannot be had; it hands the work on to Apache PDFBox.
package com.aspose.pdf;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.fontbox.ttf.OTFParser;
import org.apache.fontbox.ttf.OpenTypeFont;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.pdmodel.font.FontMapper;
import org.apache.pdfbox.pdmodel.font.FontMappers;
import org.apache.pdfbox.pdmodel.font.FontMapping;

/**
 * Finds fonts installed on the system, or opens font files.
 */
public final class FontRepository {

    private FontRepository() {
    }

    /**
     * Opens a TrueType (.ttf) or OpenType (.otf) font file. OpenType fonts with PostScript
     * outlines cannot be embedded and are refused.
     */
    public static Font openFont(String path) throws IOException {
        TrueTypeFont ttf;
        if (path.toLowerCase(Locale.ROOT).endsWith(".otf")) {
            OpenTypeFont otf = new OTFParser().parse(new RandomAccessReadBufferedFile(new File(path)));
            if (otf.isPostScript()) {
                throw new IOException("The font " + path + " has PostScript outlines, which cannot be embedded.");
            }
            ttf = otf;
        } else {
            ttf = new TTFParser().parse(new RandomAccessReadBufferedFile(new File(path)));
        }
        return new Font(ttf);
    }

    /**
     * Finds an installed TrueType font by its name, e.g. "DejaVu Sans" or "LiberationSans".
     * @throws IOException when no installed font has that name
     */
    public static Font findFont(String name) throws IOException {
        FontMapper mapper = FontMappers.instance();
        FontMapping<TrueTypeFont> mapping = mapper.getTrueTypeFont(name.replace(" ", ""), null);
        if (mapping == null || mapping.isFallback() || mapping.getFont() == null) {
            throw new IOException("The font " + name + " is not installed.");
        }
        return new Font(mapping.getFont());
    }
}
