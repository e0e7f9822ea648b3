package com.aspose.ocr.internal;

/**
 * Immutable 32-bit ARGB colour value; equality and hash code both depend only on the packed int,
 * so two instances with the same bits are interchangeable as map keys.
 */
public class Color2 {
    /**
     * Each palette constant wraps the matching NamedColors value, so NamedColors must be
     * initialised before this class's static fields are read.
     */
    public static final Color2 ALICE_BLUE = new Color2(NamedColors.ALICE_BLUE);
    public static final Color2 ANTIQUE_WHITE = new Color2(NamedColors.ANTIQUE_WHITE);
    public static final Color2 AQUA = new Color2(NamedColors.AQUA);
    public static final Color2 AQUAMARINE = new Color2(NamedColors.AQUAMARINE);
    public static final Color2 AZURE = new Color2(NamedColors.AZURE);
    public static final Color2 BEIGE = new Color2(NamedColors.BEIGE);
    public static final Color2 BISQUE = new Color2(NamedColors.BISQUE);
    public static final Color2 BLACK = new Color2(NamedColors.BLACK);
    public static final Color2 BLANCHED_ALMOND = new Color2(NamedColors.BLANCHED_ALMOND);
    public static final Color2 BLUE = new Color2(NamedColors.BLUE);
    public static final Color2 BLUE_VIOLET = new Color2(NamedColors.BLUE_VIOLET);
    public static final Color2 BROWN = new Color2(NamedColors.BROWN);
    public static final Color2 BURLY_WOOD = new Color2(NamedColors.BURLY_WOOD);
    public static final Color2 CADET_BLUE = new Color2(NamedColors.CADET_BLUE);
    public static final Color2 CHARTREUSE = new Color2(NamedColors.CHARTREUSE);
    public static final Color2 CHOCOLATE = new Color2(NamedColors.CHOCOLATE);
    public static final Color2 CORAL = new Color2(NamedColors.CORAL);
    public static final Color2 CORNFLOWER_BLUE = new Color2(NamedColors.CORNFLOWER_BLUE);
    public static final Color2 CORNSILK = new Color2(NamedColors.CORNSILK);
    public static final Color2 CRIMSON = new Color2(NamedColors.CRIMSON);
    public static final Color2 CYAN = new Color2(NamedColors.CYAN);
    public static final Color2 DARK_BLUE = new Color2(NamedColors.DARK_BLUE);
    public static final Color2 DARK_CYAN = new Color2(NamedColors.DARK_CYAN);
    public static final Color2 DARK_GOLDENROD = new Color2(NamedColors.DARK_GOLDENROD);
    public static final Color2 DARK_GRAY = new Color2(NamedColors.DARK_GRAY);
    public static final Color2 DARK_GREEN = new Color2(NamedColors.DARK_GREEN);
    public static final Color2 DARK_KHAKI = new Color2(NamedColors.DARK_KHAKI);
    public static final Color2 DARK_MAGENTA = new Color2(NamedColors.DARK_MAGENTA);
    public static final Color2 DARK_OLIVE_GREEN = new Color2(NamedColors.DARK_OLIVE_GREEN);
    public static final Color2 DARK_ORANGE = new Color2(NamedColors.DARK_ORANGE);
    public static final Color2 DARK_ORCHID = new Color2(NamedColors.DARK_ORCHID);
    public static final Color2 DARK_RED = new Color2(NamedColors.DARK_RED);
    public static final Color2 DARK_SALMON = new Color2(NamedColors.DARK_SALMON);
    public static final Color2 DARK_SEA_GREEN = new Color2(NamedColors.DARK_SEA_GREEN);
    public static final Color2 DARK_SLATE_BLUE = new Color2(NamedColors.DARK_SLATE_BLUE);
    public static final Color2 DARK_SLATE_GRAY = new Color2(NamedColors.DARK_SLATE_GRAY);
    public static final Color2 DARK_TURQUOISE = new Color2(NamedColors.DARK_TURQUOISE);
    public static final Color2 DARK_VIOLET = new Color2(NamedColors.DARK_VIOLET);
    public static final Color2 DEEP_PINK = new Color2(NamedColors.DEEP_PINK);
    public static final Color2 DEEP_SKY_BLUE = new Color2(NamedColors.DEEP_SKY_BLUE);
    public static final Color2 DIM_GRAY = new Color2(NamedColors.DIM_GRAY);
    public static final Color2 DODGER_BLUE = new Color2(NamedColors.DODGER_BLUE);
    public static final Color2 FIREBRICK = new Color2(NamedColors.FIREBRICK);
    public static final Color2 FLORAL_WHITE = new Color2(NamedColors.FLORAL_WHITE);
    public static final Color2 FOREST_GREEN = new Color2(NamedColors.FOREST_GREEN);
    public static final Color2 FUCHSIA = new Color2(NamedColors.FUCHSIA);
    public static final Color2 GAINSBORO = new Color2(NamedColors.GAINSBORO);
    public static final Color2 GHOST_WHITE = new Color2(NamedColors.GHOST_WHITE);
    public static final Color2 GOLD = new Color2(NamedColors.GOLD);
    /**
     * These declarations are out of numeric order; static fields initialise top to bottom, which
     * is harmless here because each one only reads ColorPalette.
     */
    public static final Color2 GRAY = new Color2(NamedColors.GRAY);
    public static final Color2 GREEN = new Color2(NamedColors.GREEN);
    public static final Color2 GREEN_YELLOW = new Color2(NamedColors.GREEN_YELLOW);
    public static final Color2 GOLDENROD = new Color2(NamedColors.GOLDENROD);
    public static final Color2 HONEYDEW = new Color2(NamedColors.HONEYDEW);
    public static final Color2 HOT_PINK = new Color2(NamedColors.HOT_PINK);
    public static final Color2 INDIAN_RED = new Color2(NamedColors.INDIAN_RED);
    public static final Color2 INDIGO = new Color2(NamedColors.INDIGO);
    public static final Color2 IVORY = new Color2(NamedColors.IVORY);
    public static final Color2 KHAKI = new Color2(NamedColors.KHAKI);
    public static final Color2 LAVENDER = new Color2(NamedColors.LAVENDER);
    public static final Color2 LAVENDER_BLUSH = new Color2(NamedColors.LAVENDER_BLUSH);
    public static final Color2 LAWN_GREEN = new Color2(NamedColors.LAWN_GREEN);
    public static final Color2 LEMON_CHIFFON = new Color2(NamedColors.LEMON_CHIFFON);
    public static final Color2 LIGHT_BLUE = new Color2(NamedColors.LIGHT_BLUE);
    public static final Color2 LIGHT_CORAL = new Color2(NamedColors.LIGHT_CORAL);
    public static final Color2 LIGHT_CYAN = new Color2(NamedColors.LIGHT_CYAN);
    public static final Color2 LIGHT_GOLDENROD_YELLOW = new Color2(NamedColors.LIGHT_GOLDENROD_YELLOW);
    public static final Color2 LIGHT_GRAY = new Color2(NamedColors.LIGHT_GRAY);
    public static final Color2 LIGHT_GREEN = new Color2(NamedColors.LIGHT_GREEN);
    public static final Color2 LIGHT_PINK = new Color2(NamedColors.LIGHT_PINK);
    public static final Color2 LIGHT_SALMON = new Color2(NamedColors.LIGHT_SALMON);
    public static final Color2 LIGHT_SEA_GREEN = new Color2(NamedColors.LIGHT_SEA_GREEN);
    public static final Color2 LIGHT_SKY_BLUE = new Color2(NamedColors.LIGHT_SKY_BLUE);
    public static final Color2 LIGHT_SLATE_GRAY = new Color2(NamedColors.LIGHT_SLATE_GRAY);
    public static final Color2 LIGHT_STEEL_BLUE = new Color2(NamedColors.LIGHT_STEEL_BLUE);
    public static final Color2 LIGHT_YELLOW = new Color2(NamedColors.LIGHT_YELLOW);
    public static final Color2 LIME = new Color2(NamedColors.LIME);
    public static final Color2 LIME_GREEN = new Color2(NamedColors.LIME_GREEN);
    public static final Color2 LINEN = new Color2(NamedColors.LINEN);
    public static final Color2 MAGENTA = new Color2(NamedColors.MAGENTA);
    public static final Color2 MAROON = new Color2(NamedColors.MAROON);
    public static final Color2 MEDIUM_AQUAMARINE = new Color2(NamedColors.MEDIUM_AQUAMARINE);
    public static final Color2 MEDIUM_BLUE = new Color2(NamedColors.MEDIUM_BLUE);
    public static final Color2 MEDIUM_ORCHID = new Color2(NamedColors.MEDIUM_ORCHID);
    public static final Color2 MEDIUM_PURPLE = new Color2(NamedColors.MEDIUM_PURPLE);
    public static final Color2 MEDIUM_SEA_GREEN = new Color2(NamedColors.MEDIUM_SEA_GREEN);
    public static final Color2 MEDIUM_SLATE_BLUE = new Color2(NamedColors.MEDIUM_SLATE_BLUE);
    public static final Color2 MEDIUM_SPRING_GREEN = new Color2(NamedColors.MEDIUM_SPRING_GREEN);
    public static final Color2 MEDIUM_TURQUOISE = new Color2(NamedColors.MEDIUM_TURQUOISE);
    public static final Color2 MEDIUM_VIOLET_RED = new Color2(NamedColors.MEDIUM_VIOLET_RED);
    public static final Color2 MIDNIGHT_BLUE = new Color2(NamedColors.MIDNIGHT_BLUE);
    public static final Color2 MINT_CREAM = new Color2(NamedColors.MINT_CREAM);
    public static final Color2 MISTY_ROSE = new Color2(NamedColors.MISTY_ROSE);
    public static final Color2 MOCCASIN = new Color2(NamedColors.MOCCASIN);
    public static final Color2 NAVAJO_WHITE = new Color2(NamedColors.NAVAJO_WHITE);
    public static final Color2 NAVY = new Color2(NamedColors.NAVY);
    public static final Color2 OLD_LACE = new Color2(NamedColors.OLD_LACE);
    public static final Color2 OLIVE = new Color2(NamedColors.OLIVE);
    public static final Color2 OLIVE_DRAB = new Color2(NamedColors.OLIVE_DRAB);
    public static final Color2 ORANGE = new Color2(NamedColors.ORANGE);
    public static final Color2 ORANGE_RED = new Color2(NamedColors.ORANGE_RED);
    public static final Color2 ORCHID = new Color2(NamedColors.ORCHID);
    public static final Color2 PALE_GOLDENROD = new Color2(NamedColors.PALE_GOLDENROD);
    public static final Color2 PALE_GREEN = new Color2(NamedColors.PALE_GREEN);
    public static final Color2 PALE_TURQUOISE = new Color2(NamedColors.PALE_TURQUOISE);
    public static final Color2 PALE_VIOLET_RED = new Color2(NamedColors.PALE_VIOLET_RED);
    public static final Color2 PAPAYA_WHIP = new Color2(NamedColors.PAPAYA_WHIP);
    public static final Color2 PEACH_PUFF = new Color2(NamedColors.PEACH_PUFF);
    public static final Color2 PERU = new Color2(NamedColors.PERU);
    public static final Color2 PINK = new Color2(NamedColors.PINK);
    public static final Color2 PLUM = new Color2(NamedColors.PLUM);
    public static final Color2 POWDER_BLUE = new Color2(NamedColors.POWDER_BLUE);
    public static final Color2 PURPLE = new Color2(NamedColors.PURPLE);
    public static final Color2 RED = new Color2(NamedColors.RED);
    public static final Color2 ROSY_BROWN = new Color2(NamedColors.ROSY_BROWN);
    public static final Color2 ROYAL_BLUE = new Color2(NamedColors.ROYAL_BLUE);
    public static final Color2 SADDLE_BROWN = new Color2(NamedColors.SADDLE_BROWN);
    public static final Color2 SALMON = new Color2(NamedColors.SALMON);
    public static final Color2 SANDY_BROWN = new Color2(NamedColors.SANDY_BROWN);
    public static final Color2 SEA_GREEN = new Color2(NamedColors.SEA_GREEN);
    public static final Color2 SEA_SHELL = new Color2(NamedColors.SEA_SHELL);
    public static final Color2 SIENNA = new Color2(NamedColors.SIENNA);
    public static final Color2 SILVER = new Color2(NamedColors.SILVER);
    public static final Color2 SKY_BLUE = new Color2(NamedColors.SKY_BLUE);
    public static final Color2 SLATE_BLUE = new Color2(NamedColors.SLATE_BLUE);
    public static final Color2 SLATE_GRAY = new Color2(NamedColors.SLATE_GRAY);
    public static final Color2 SNOW = new Color2(NamedColors.SNOW);
    public static final Color2 SPRING_GREEN = new Color2(NamedColors.SPRING_GREEN);
    public static final Color2 STEEL_BLUE = new Color2(NamedColors.STEEL_BLUE);
    public static final Color2 TAN = new Color2(NamedColors.TAN);
    public static final Color2 TEAL = new Color2(NamedColors.TEAL);
    public static final Color2 THISTLE = new Color2(NamedColors.THISTLE);
    public static final Color2 TOMATO = new Color2(NamedColors.TOMATO);
    public static final Color2 TURQUOISE = new Color2(NamedColors.TURQUOISE);
    public static final Color2 VIOLET = new Color2(NamedColors.VIOLET);
    public static final Color2 WHEAT = new Color2(NamedColors.WHEAT);
    public static final Color2 WHITE = new Color2(NamedColors.WHITE);
    public static final Color2 WHITE_SMOKE = new Color2(NamedColors.WHITE_SMOKE);
    public static final Color2 YELLOW = new Color2(NamedColors.YELLOW);
    public static final Color2 YELLOW_GREEN = new Color2(NamedColors.YELLOW_GREEN);

    /**
     * The alpha byte is zero here, so this is fully transparent with RGB all 255; it does not
     * equal new Color2(255, 255, 255), which packs to 0xFFFFFFFF.
     */
    public static final Color2 white = new Color2(0xFFFFFF);
    /**
     * All bits zero; isEmpty and ColorConverter treat exactly this value as "no colour".
     */
    public static final Color2 empty = new Color2(0);
    private final int argb;

    /**
     * An empty colour maps to NamedArgbColor.EMPTY rather than to a transparent black built from argb
     * 0.
     */
    public NamedArgbColor toSystemColor() {
        return ColorConverter.toSystemColor(this);
    }

    @Override
    public String toString() {
        // The value is shown as 8 hex digits, so alpha is always visible, e.g. red at full alpha
        // prints as "DrColor [FFFF0000]".
        return StringFormatter.format("DrColor [{0}]", new Object[]{ColorFormatter.toHexString(argb)});
    }

    /**
     * The int is stored as given; the alpha, red, green and blue bytes are not validated.
     */
    public Color2(int argb) {
        this.argb = argb;
    }

    /**
     * Each component is masked to its low 8 bits before shifting, so out-of-range input wraps
     * instead of spilling into a neighbour; 256 becomes 0 and -1 becomes 255.
     */
    public Color2(int alpha, int red, int green, int blue) {
        this.argb = ((alpha & 0xFF) << 24)
                | ((red & 0xFF) << 16)
                | ((green & 0xFF) << 8)
                | ((blue & 0xFF) << 0);
    }

    /**
     * Always fully opaque; new Color2(1, 2, 3) packs to 0xFF010203.
     */
    public Color2(int red, int green, int blue) {
        this(255, red, green, blue);
    }

    /**
     * The 0xFF mask matters because argb is signed; with alpha at or above 0x80, >> sign-extends,
     * and the mask strips the extra bits.
     */
    public int getRed() {
        return (argb >> 16) & 0xFF;
    }

    public int getGreen() {
        return (argb >> 8) & 0xFF;
    }

    public int getBlue() {
        return (argb >> 0) & 0xFF;
    }

    /**
     * Only argb 0 counts as empty; a transparent colour with non-zero RGB does not.
     */
    public boolean isEmpty() {
        return argb == 0;
    }

    public int getArgb() {
        return argb;
    }

    /**
     * Consistent with equals, which compares only argb.
     */
    @Override
    public int hashCode() {
        return argb;
    }

    @Override
    public boolean equals(Object obj) {
        return TypeUtil.isInstance(obj, Color2.class) && equalsColor(this, (Color2) obj);
    }

    /**
     * Null-tolerant: two nulls are equal, and one null against one non-null is not.
     */
    public static boolean equalsColor(Color2 color1, Color2 color2) {
        if (PaletteComparer.referenceEquals(color1, color2)) {
            return true;
        }

        if (PaletteComparer.referenceEquals(null, color1)) {
            return false;
        }

        if (PaletteComparer.referenceEquals(null, color2)) {
            return false;
        }

        return color1.argb == color2.argb;
    }

    /**
     * Kept as an alias for equalsColor; the alpha byte is compared as well, so a transparent and
     * an opaque colour with the same RGB differ.
     */
    public static boolean isSameColor(Color2 color1, Color2 color2) {
        return equalsColor(color1, color2);
    }
}
