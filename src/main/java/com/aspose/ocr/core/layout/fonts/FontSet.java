package com.aspose.ocr.core.layout.fonts;

import java.util.Iterator;
import java.util.List;

/**
 * Set of fonts.
 */
class FontSet implements FontCollection {
    /**
     * Fonts.
     */
    private FontMetricsTable[] fonts;
    /**
     * Section names.
     */
    private static final com.aspose.ms.lang.util.StringSwitchMap SECTION_NAMES =
            new com.aspose.ms.lang.util.StringSwitchMap("Symbols", "Fonts");

    /**
     * Sets fonts.
     *
     * @param list List of fonts.
     */
    public synchronized void setFonts(List list) {
        int i = 0;
        // Replaces any previous array as a whole; until the first call, getFonts returns null.
        fonts = new FontMetricsTable[list.size()];
        for (Iterator it = list.iterator(); it.hasNext(); ++i) {
            // Every element must implement FontMetricsTable, or the cast throws.
            fonts[i] = (FontMetricsTable) it.next();
        }
    }

    /**
     * Gets fonts.
     *
     * @return FontMetricsTable[].
     * @see FontCollection#getFonts()
     */
    public FontMetricsTable[] getFonts() {
        // Returns the internal array itself, so changes made by callers show through.
        return fonts;
    }
}
