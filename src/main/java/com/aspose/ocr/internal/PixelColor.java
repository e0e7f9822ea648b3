/*
 * Holds one colour as a single packed ARGB int that cannot change after construction, and offers a
 * palette of named constants built from NamedColors values. The constructors pack the channels
 * into that int, the getters unpack red, green and blue from it, and equals, hashCode and isEmpty
 * look only at the packed value. Equality runs through the static equalsColor, which both the
 * instance equals and isSameColor reach, so two objects built separately from the same int compare
 * equal. Conversion to a system colour and the text form are handed to ColorConverter and
 * ColorFormatter.
 */
package com.aspose.ocr.internal;

/**
 * The packed layout keeps alpha in bits 24 to 31, red in 16 to 23, green in 8 to 15 and blue in 0
 * to 7.
 */
public class PixelColor {
    /**
     * Each palette constant wraps the matching NamedColors value, so NamedColors must be
     * initialised before this class's static fields are read.
     */
    public static final PixelColor ALICE_BLUE = new PixelColor(NamedColors.ALICE_BLUE);
    public static final PixelColor ANTIQUE_WHITE = new PixelColor(NamedColors.ANTIQUE_WHITE);
    public static final PixelColor AQUA = new PixelColor(NamedColors.AQUA);
    public static final PixelColor AQUAMARINE = new PixelColor(NamedColors.AQUAMARINE);
    public static final PixelColor AZURE = new PixelColor(NamedColors.AZURE);
    public static final PixelColor BEIGE = new PixelColor(NamedColors.BEIGE);
    public static final PixelColor BISQUE = new PixelColor(NamedColors.BISQUE);
    public static final PixelColor BLACK = new PixelColor(NamedColors.BLACK);
    public static final PixelColor BLANCHED_ALMOND = new PixelColor(NamedColors.BLANCHED_ALMOND);
    public static final PixelColor BLUE = new PixelColor(NamedColors.BLUE);
    public static final PixelColor BLUE_VIOLET = new PixelColor(NamedColors.BLUE_VIOLET);
    public static final PixelColor BROWN = new PixelColor(NamedColors.BROWN);
    public static final PixelColor BURLY_WOOD = new PixelColor(NamedColors.BURLY_WOOD);
    public static final PixelColor CADET_BLUE = new PixelColor(NamedColors.CADET_BLUE);
    public static final PixelColor CHARTREUSE = new PixelColor(NamedColors.CHARTREUSE);
    public static final PixelColor CHOCOLATE = new PixelColor(NamedColors.CHOCOLATE);
    public static final PixelColor CORAL = new PixelColor(NamedColors.CORAL);
    public static final PixelColor CORNFLOWER_BLUE = new PixelColor(NamedColors.CORNFLOWER_BLUE);
    public static final PixelColor CORNSILK = new PixelColor(NamedColors.CORNSILK);
    public static final PixelColor CRIMSON = new PixelColor(NamedColors.CRIMSON);
    public static final PixelColor CYAN = new PixelColor(NamedColors.CYAN);
    public static final PixelColor DARK_BLUE = new PixelColor(NamedColors.DARK_BLUE);
    public static final PixelColor DARK_CYAN = new PixelColor(NamedColors.DARK_CYAN);
    public static final PixelColor DARK_GOLDENROD = new PixelColor(NamedColors.DARK_GOLDENROD);
    public static final PixelColor DARK_GRAY = new PixelColor(NamedColors.DARK_GRAY);
    public static final PixelColor DARK_GREEN = new PixelColor(NamedColors.DARK_GREEN);
    public static final PixelColor DARK_KHAKI = new PixelColor(NamedColors.DARK_KHAKI);
    public static final PixelColor DARK_MAGENTA = new PixelColor(NamedColors.DARK_MAGENTA);
    public static final PixelColor DARK_OLIVE_GREEN = new PixelColor(NamedColors.DARK_OLIVE_GREEN);
    public static final PixelColor DARK_ORANGE = new PixelColor(NamedColors.DARK_ORANGE);
    public static final PixelColor DARK_ORCHID = new PixelColor(NamedColors.DARK_ORCHID);
    public static final PixelColor DARK_RED = new PixelColor(NamedColors.DARK_RED);
    public static final PixelColor DARK_SALMON = new PixelColor(NamedColors.DARK_SALMON);
    public static final PixelColor DARK_SEA_GREEN = new PixelColor(NamedColors.DARK_SEA_GREEN);
    public static final PixelColor DARK_SLATE_BLUE = new PixelColor(NamedColors.DARK_SLATE_BLUE);
    public static final PixelColor DARK_SLATE_GRAY = new PixelColor(NamedColors.DARK_SLATE_GRAY);
    public static final PixelColor DARK_TURQUOISE = new PixelColor(NamedColors.DARK_TURQUOISE);
    public static final PixelColor DARK_VIOLET = new PixelColor(NamedColors.DARK_VIOLET);
    public static final PixelColor DEEP_PINK = new PixelColor(NamedColors.DEEP_PINK);
    public static final PixelColor DEEP_SKY_BLUE = new PixelColor(NamedColors.DEEP_SKY_BLUE);
    public static final PixelColor DIM_GRAY = new PixelColor(NamedColors.DIM_GRAY);
    public static final PixelColor DODGER_BLUE = new PixelColor(NamedColors.DODGER_BLUE);
    public static final PixelColor FIREBRICK = new PixelColor(NamedColors.FIREBRICK);
    public static final PixelColor FLORAL_WHITE = new PixelColor(NamedColors.FLORAL_WHITE);
    public static final PixelColor FOREST_GREEN = new PixelColor(NamedColors.FOREST_GREEN);
    public static final PixelColor FUCHSIA = new PixelColor(NamedColors.FUCHSIA);
    public static final PixelColor GAINSBORO = new PixelColor(NamedColors.GAINSBORO);
    public static final PixelColor GHOST_WHITE = new PixelColor(NamedColors.GHOST_WHITE);
    public static final PixelColor GOLD = new PixelColor(NamedColors.GOLD);
    public static final PixelColor GRAY = new PixelColor(NamedColors.GRAY);
    public static final PixelColor GREEN = new PixelColor(NamedColors.GREEN);
    public static final PixelColor GREEN_YELLOW = new PixelColor(NamedColors.GREEN_YELLOW);
    public static final PixelColor GOLDENROD = new PixelColor(NamedColors.GOLDENROD);
    public static final PixelColor HONEYDEW = new PixelColor(NamedColors.HONEYDEW);
    public static final PixelColor HOT_PINK = new PixelColor(NamedColors.HOT_PINK);
    public static final PixelColor INDIAN_RED = new PixelColor(NamedColors.INDIAN_RED);
    public static final PixelColor INDIGO = new PixelColor(NamedColors.INDIGO);
    public static final PixelColor IVORY = new PixelColor(NamedColors.IVORY);
    public static final PixelColor KHAKI = new PixelColor(NamedColors.KHAKI);
    public static final PixelColor LAVENDER = new PixelColor(NamedColors.LAVENDER);
    public static final PixelColor LAVENDER_BLUSH = new PixelColor(NamedColors.LAVENDER_BLUSH);
    public static final PixelColor LAWN_GREEN = new PixelColor(NamedColors.LAWN_GREEN);
    public static final PixelColor LEMON_CHIFFON = new PixelColor(NamedColors.LEMON_CHIFFON);
    public static final PixelColor LIGHT_BLUE = new PixelColor(NamedColors.LIGHT_BLUE);
    public static final PixelColor LIGHT_CORAL = new PixelColor(NamedColors.LIGHT_CORAL);
    public static final PixelColor LIGHT_CYAN = new PixelColor(NamedColors.LIGHT_CYAN);
    public static final PixelColor LIGHT_GOLDENROD_YELLOW = new PixelColor(NamedColors.LIGHT_GOLDENROD_YELLOW);
    public static final PixelColor LIGHT_GRAY = new PixelColor(NamedColors.LIGHT_GRAY);
    public static final PixelColor LIGHT_GREEN = new PixelColor(NamedColors.LIGHT_GREEN);
    public static final PixelColor LIGHT_PINK = new PixelColor(NamedColors.LIGHT_PINK);
    public static final PixelColor LIGHT_SALMON = new PixelColor(NamedColors.LIGHT_SALMON);
    public static final PixelColor LIGHT_SEA_GREEN = new PixelColor(NamedColors.LIGHT_SEA_GREEN);
    public static final PixelColor LIGHT_SKY_BLUE = new PixelColor(NamedColors.LIGHT_SKY_BLUE);
    public static final PixelColor LIGHT_SLATE_GRAY = new PixelColor(NamedColors.LIGHT_SLATE_GRAY);
    public static final PixelColor LIGHT_STEEL_BLUE = new PixelColor(NamedColors.LIGHT_STEEL_BLUE);
    public static final PixelColor LIGHT_YELLOW = new PixelColor(NamedColors.LIGHT_YELLOW);
    public static final PixelColor LIME = new PixelColor(NamedColors.LIME);
    public static final PixelColor LIME_GREEN = new PixelColor(NamedColors.LIME_GREEN);
    public static final PixelColor LINEN = new PixelColor(NamedColors.LINEN);
    public static final PixelColor MAGENTA = new PixelColor(NamedColors.MAGENTA);
    public static final PixelColor MAROON = new PixelColor(NamedColors.MAROON);
    public static final PixelColor MEDIUM_AQUAMARINE = new PixelColor(NamedColors.MEDIUM_AQUAMARINE);
    public static final PixelColor MEDIUM_BLUE = new PixelColor(NamedColors.MEDIUM_BLUE);
    public static final PixelColor MEDIUM_ORCHID = new PixelColor(NamedColors.MEDIUM_ORCHID);
    public static final PixelColor MEDIUM_PURPLE = new PixelColor(NamedColors.MEDIUM_PURPLE);
    public static final PixelColor MEDIUM_SEA_GREEN = new PixelColor(NamedColors.MEDIUM_SEA_GREEN);
    public static final PixelColor MEDIUM_SLATE_BLUE = new PixelColor(NamedColors.MEDIUM_SLATE_BLUE);
    public static final PixelColor MEDIUM_SPRING_GREEN = new PixelColor(NamedColors.MEDIUM_SPRING_GREEN);
    public static final PixelColor MEDIUM_TURQUOISE = new PixelColor(NamedColors.MEDIUM_TURQUOISE);
    public static final PixelColor MEDIUM_VIOLET_RED = new PixelColor(NamedColors.MEDIUM_VIOLET_RED);
    public static final PixelColor MIDNIGHT_BLUE = new PixelColor(NamedColors.MIDNIGHT_BLUE);
    public static final PixelColor MINT_CREAM = new PixelColor(NamedColors.MINT_CREAM);
    public static final PixelColor MISTY_ROSE = new PixelColor(NamedColors.MISTY_ROSE);
    public static final PixelColor MOCCASIN = new PixelColor(NamedColors.MOCCASIN);
    public static final PixelColor NAVAJO_WHITE = new PixelColor(NamedColors.NAVAJO_WHITE);
    public static final PixelColor NAVY = new PixelColor(NamedColors.NAVY);
    public static final PixelColor OLD_LACE = new PixelColor(NamedColors.OLD_LACE);
    public static final PixelColor OLIVE = new PixelColor(NamedColors.OLIVE);
    public static final PixelColor OLIVE_DRAB = new PixelColor(NamedColors.OLIVE_DRAB);
    public static final PixelColor ORANGE = new PixelColor(NamedColors.ORANGE);
    public static final PixelColor ORANGE_RED = new PixelColor(NamedColors.ORANGE_RED);
    public static final PixelColor ORCHID = new PixelColor(NamedColors.ORCHID);
    public static final PixelColor PALE_GOLDENROD = new PixelColor(NamedColors.PALE_GOLDENROD);
    public static final PixelColor PALE_GREEN = new PixelColor(NamedColors.PALE_GREEN);
    public static final PixelColor PALE_TURQUOISE = new PixelColor(NamedColors.PALE_TURQUOISE);
    public static final PixelColor PALE_VIOLET_RED = new PixelColor(NamedColors.PALE_VIOLET_RED);
    public static final PixelColor PAPAYA_WHIP = new PixelColor(NamedColors.PAPAYA_WHIP);
    public static final PixelColor PEACH_PUFF = new PixelColor(NamedColors.PEACH_PUFF);
    public static final PixelColor PERU = new PixelColor(NamedColors.PERU);
    public static final PixelColor PINK = new PixelColor(NamedColors.PINK);
    public static final PixelColor PLUM = new PixelColor(NamedColors.PLUM);
    public static final PixelColor POWDER_BLUE = new PixelColor(NamedColors.POWDER_BLUE);
    public static final PixelColor PURPLE = new PixelColor(NamedColors.PURPLE);
    public static final PixelColor RED = new PixelColor(NamedColors.RED);
    public static final PixelColor ROSY_BROWN = new PixelColor(NamedColors.ROSY_BROWN);
    public static final PixelColor ROYAL_BLUE = new PixelColor(NamedColors.ROYAL_BLUE);
    public static final PixelColor SADDLE_BROWN = new PixelColor(NamedColors.SADDLE_BROWN);
    public static final PixelColor SALMON = new PixelColor(NamedColors.SALMON);
    public static final PixelColor SANDY_BROWN = new PixelColor(NamedColors.SANDY_BROWN);
    public static final PixelColor SEA_GREEN = new PixelColor(NamedColors.SEA_GREEN);
    public static final PixelColor SEA_SHELL = new PixelColor(NamedColors.SEA_SHELL);
    public static final PixelColor SIENNA = new PixelColor(NamedColors.SIENNA);
    public static final PixelColor SILVER = new PixelColor(NamedColors.SILVER);
    public static final PixelColor SKY_BLUE = new PixelColor(NamedColors.SKY_BLUE);
    public static final PixelColor SLATE_BLUE = new PixelColor(NamedColors.SLATE_BLUE);
    public static final PixelColor SLATE_GRAY = new PixelColor(NamedColors.SLATE_GRAY);
    public static final PixelColor SNOW = new PixelColor(NamedColors.SNOW);
    public static final PixelColor SPRING_GREEN = new PixelColor(NamedColors.SPRING_GREEN);
    public static final PixelColor STEEL_BLUE = new PixelColor(NamedColors.STEEL_BLUE);
    public static final PixelColor TAN = new PixelColor(NamedColors.TAN);
    public static final PixelColor TEAL = new PixelColor(NamedColors.TEAL);
    public static final PixelColor THISTLE = new PixelColor(NamedColors.THISTLE);
    public static final PixelColor TOMATO = new PixelColor(NamedColors.TOMATO);
    public static final PixelColor TURQUOISE = new PixelColor(NamedColors.TURQUOISE);
    public static final PixelColor VIOLET = new PixelColor(NamedColors.VIOLET);
    public static final PixelColor WHEAT = new PixelColor(NamedColors.WHEAT);
    public static final PixelColor WHITE = new PixelColor(NamedColors.WHITE);
    public static final PixelColor WHITE_SMOKE = new PixelColor(NamedColors.WHITE_SMOKE);
    public static final PixelColor YELLOW = new PixelColor(NamedColors.YELLOW);
    public static final PixelColor YELLOW_GREEN = new PixelColor(NamedColors.YELLOW_GREEN);

    /**
     * The alpha byte is zero here, so this is fully transparent with RGB all 255; it does not
     * equal new PixelColor(255, 255, 255), which packs to 0xFFFFFFFF.
     */
    public static final PixelColor white = new PixelColor(0xFFFFFF);
    /**
     * Packs to 0, so isEmpty is true; new PixelColor(0, 0, 0, 0) also packs to 0, so a fully
     * transparent black equals this constant and counts as empty.
     */
    public static final PixelColor empty = new PixelColor(0);
    /**
     * Final and the only state, so an instance never changes and can be shared, as the static
     * constants are.
     */
    private final int argb;

    /**
     * An empty colour maps to NamedArgbColor.EMPTY rather than to a transparent black built from argb
     * 0.
     */
    public NamedArgbColor toSystemColor() {
        // Passes this object to ColorConverter rather than building the result from argb here.
        return ColorConverter.toSystemColor(this);
    }

    @Override
    public String toString() {
        // The whole packed value, alpha included, goes through ColorFormatter.toHexString and into
        // the {0} slot of the pattern.
        return StringFormatter.format("DrColor [{0}]", new Object[]{ColorFormatter.toHexString(argb)});
    }

    /**
     * Stores the int as given with no masking, so the top byte becomes alpha: 0x00FF0000 is red
     * with alpha 0, not an opaque red.
     */
    public PixelColor(int argb) {
        this.argb = argb;
    }

    /**
     * Each channel is masked to its low 8 bits before shifting, so out-of-range input wraps
     * instead of spilling into a neighbour: red 256 gives 0 and red -1 gives 255. For example,
     * (128, 255, 0, 16) packs to 0x80FF0010. Any alpha of 128 or more sets the sign bit, so the
     * packed int is negative.
     */
    public PixelColor(int alpha, int red, int green, int blue) {
        this.argb = ((alpha & 0xFF) << 24)
                | ((red & 0xFF) << 16)
                | ((green & 0xFF) << 8)
                | ((blue & 0xFF) << 0);
    }

    /**
     * Always fully opaque; new PixelColor(1, 2, 3) packs to 0xFF010203.
     */
    public PixelColor(int red, int green, int blue) {
        // Delegates to the four-argument constructor with alpha 255, so the same masking applies
        // to each channel.
        this(255, red, green, blue);
    }

    public int getRed() {
        // The shift is arithmetic and drags the sign bit down for a negative packed value, so the
        // mask is needed: 0xFF010203 >> 16 is 0xFFFFFF01, and & 0xFF leaves 1.
        return (argb >> 16) & 0xFF;
    }

    public int getGreen() {
        // Same shift and mask as getRed, one byte lower: 0xFF010203 gives 2.
        return (argb >> 8) & 0xFF;
    }

    public int getBlue() {
        // The zero shift keeps the same form as the other getters; the mask alone leaves the low
        // byte, 3 for 0xFF010203.
        return (argb >> 0) & 0xFF;
    }

    public boolean isEmpty() {
        // Only an all-zero int is empty; the white constant, 0x00FFFFFF, is also fully transparent
        // but is not empty because its colour bytes are set.
        return argb == 0;
    }

    public int getArgb() {
        // Returns the raw packed int, which is negative for any colour whose alpha is 128 or more.
        return argb;
    }

    @Override
    public int hashCode() {
        // Uses the packed value itself, which stays consistent with equals because equal colours
        // must have the same argb.
        return argb;
    }

    @Override
    public boolean equals(Object obj) {
        // The && stops before the cast when the instance check fails, so the cast runs only on an
        // object that passed it; the null checks are left to equalsColor.
        return TypeUtil.isInstance(obj, PixelColor.class) && equalsColor(this, (PixelColor) obj);
    }

    public static boolean equalsColor(PixelColor color1, PixelColor color2) {
        // The same reference, including two nulls, is equal without reading any field.
        if (PaletteComparer.referenceEquals(color1, color2)) {
            return true;
        }

        // Reached only when the two references differ, so a null first argument means the other is
        // not null and the result is false.
        if (PaletteComparer.referenceEquals(null, color1)) {
            return false;
        }

        // A null second argument is rejected here so that the field read below never runs on null.
        if (PaletteComparer.referenceEquals(null, color2)) {
            return false;
        }

        // All 32 bits count, alpha included: the white constant 0x00FFFFFF and new PixelColor(255,
        // 255, 255), which packs to 0xFFFFFFFF, are not equal.
        return color1.argb == color2.argb;
    }

    public static boolean isSameColor(PixelColor color1, PixelColor color2) {
        // Gives the same result as equalsColor for every pair, nulls included, since it only
        // forwards both arguments.
        return equalsColor(color1, color2);
    }
}
