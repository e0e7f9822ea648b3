package com.aspose.ocr.geometry;

/**
 * Font style enum
 */
public enum FontStyle {
    REGULAR("Regular"),
    BOLD("Bold"),
    ITALIC("Italic"),
    UNDERLINE("Underline"),
    STRIKEOUT("Strikeout");

    private String message;

    public static FontStyle[] copyValues() {
        // Returns a copy of the constants array, so a caller editing it cannot change what parse
        // iterates.
        return values().clone();
    }

    FontStyle(String message) {
        this.message = message;
    }

    /**
     * Parses string value to FontStyle enum constant
     *
     * @param fontStyle fontStyle as string
     * @return FontStyle enum constant representing passed fontStyle
     */
    public static FontStyle parse(String fontStyle) {
        if(fontStyle != null) {
            FontStyle[] values = FontStyle.copyValues();
            for (FontStyle fontType : values) {
                // Matching ignores case and surrounding whitespace, so " bold " parses to BOLD.
                if (fontStyle.trim().equalsIgnoreCase(fontType.message)) {
                    return fontType;
                }
            }
        }
        // Null input or an unknown name gives null rather than an exception, so callers must check
        // the result.
        return null;
    }
}
