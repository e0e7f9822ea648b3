/*
 * Stores a color as one packed 32-bit ARGB int, with alpha in the top byte followed by red, green
 * and blue, and offers a set of named shared instances built from such ints. The four-argument
 * constructor packs masked components, the getters unpack them by shifting and masking, and toArgb
 * hands back the raw int. Equality, hashing and sameColor all compare that single int, so two
 * instances built separately, or two named constants with the same value, count as equal.
 * Conversion from java.awt.Color and normalization are handed to ColorConverter.
 */
package com.aspose.ocr.geometry;

import com.aspose.ms.system.ReferenceEquality;
import com.aspose.ms.system.StringUtils;
import com.aspose.ocr.util.ColorConverter;
import com.aspose.ocr.util.NumberUtils;

import java.awt.Color;

/**
 * A Color represented as 32-bit ARGB.
 */
public class DrColor {

    /**
     * The named constants are plain instances created once when the class loads. Several share an
     * int (AQUA and CYAN, FUCHSIA and MAGENTA), so they are distinct objects that equals still
     * treats as the same color.
     */
    public static DrColor ALICE_BLUE = new DrColor(-984833);

    public static DrColor ANTIQUE_WHITE = new DrColor(-332841);

    public static DrColor AQUA = new DrColor(-16711681);

    public static DrColor AQUAMARINE = new DrColor(-8388652);

    public static DrColor AZURE = new DrColor(-983041);

    public static DrColor BEIGE = new DrColor(-657956);

    public static DrColor BISQUE = new DrColor(-6972);

    public static DrColor BLACK = new DrColor(-16777216);

    public static DrColor BLANCHED_ALMOND = new DrColor(-5171);

    public static DrColor BLUE = new DrColor(-16776961);

    public static DrColor BLUE_VIOLET = new DrColor(-7722014);

    public static DrColor BROWN = new DrColor(-5952982);

    public static DrColor BURLY_WOOD = new DrColor(-2180985);

    public static DrColor CADET_BLUE = new DrColor(-10510688);

    public static DrColor CHARTREUSE = new DrColor(-8388864);

    public static DrColor CHOCOLATE = new DrColor(-2987746);

    public static DrColor CORAL = new DrColor(-32944);

    public static DrColor CORNFLOWER_BLUE = new DrColor(-10185235);

    public static DrColor CORNSILK = new DrColor(-1828);

    public static DrColor CRIMSON = new DrColor(-2354116);

    public static DrColor CYAN = new DrColor(-16711681);

    public static DrColor DARK_BLUE = new DrColor(-16777077);

    public static DrColor DARK_CYAN = new DrColor(-16741493);

    public static DrColor DARK_GOLDENROD = new DrColor(-4684277);

    public static DrColor DARK_GRAY = new DrColor(-5658199);

    public static DrColor DARK_GREEN = new DrColor(-16751616);

    public static DrColor DARK_KHAKI = new DrColor(-4343957);

    public static DrColor DARK_MAGENTA = new DrColor(-7667573);

    public static DrColor DARK_OLIVE_GREEN = new DrColor(-11179217);

    public static DrColor DARK_ORANGE = new DrColor(-29696);

    public static DrColor DARK_ORCHID = new DrColor(-6737204);

    public static DrColor DARK_RED = new DrColor(-7667712);

    public static DrColor DARK_SALMON = new DrColor(-1468806);

    public static DrColor DARK_SEA_GREEN = new DrColor(-7357301);

    public static DrColor DARK_SLATE_BLUE = new DrColor(-12042869);

    public static DrColor DARK_SLATE_GRAY = new DrColor(-13676721);

    public static DrColor DARK_TURQUOISE = new DrColor(-16724271);

    public static DrColor DARK_VIOLET = new DrColor(-7077677);

    public static DrColor DEEP_PINK = new DrColor(-60269);

    public static DrColor DEEP_SKY_BLUE = new DrColor(-16728065);

    public static DrColor DIM_GRAY = new DrColor(-9868951);

    public static DrColor DODGER_BLUE = new DrColor(-14774017);

    public static DrColor FIREBRICK = new DrColor(-5103070);

    public static DrColor FLORAL_WHITE = new DrColor(-1296);

    public static DrColor FOREST_GREEN = new DrColor(-14513374);

    public static DrColor FUCHSIA = new DrColor(-65281);

    public static DrColor GAINSBORO = new DrColor(-2302756);

    public static DrColor GHOST_WHITE = new DrColor(-460545);

    public static DrColor GOLD = new DrColor(-10496);

    public static DrColor GRAY = new DrColor(-8355712);

    public static DrColor GREEN = new DrColor(-16744448);

    public static DrColor GREEN_YELLOW = new DrColor(-5374161);

    public static DrColor GOLDENROD = new DrColor(-2448096);

    public static DrColor HONEYDEW = new DrColor(-983056);

    public static DrColor HOT_PINK = new DrColor(-38476);

    public static DrColor INDIAN_RED = new DrColor(-3318692);

    public static DrColor INDIGO = new DrColor(-11861886);

    public static DrColor IVORY = new DrColor(-16);

    public static DrColor KHAKI = new DrColor(-989556);

    public static DrColor LAVENDER = new DrColor(-1644806);

    public static DrColor LAVENDER_BLUSH = new DrColor(-3851);

    public static DrColor LAWN_GREEN = new DrColor(-8586240);

    public static DrColor LEMON_CHIFFON = new DrColor(-1331);

    public static DrColor LIGHT_BLUE = new DrColor(-5383962);

    public static DrColor LIGHT_CORAL = new DrColor(-1015680);

    public static DrColor LIGHT_CYAN = new DrColor(-2031617);

    public static DrColor LIGHT_GOLDENROD_YELLOW = new DrColor(-329006);

    public static DrColor LIGHT_GRAY = new DrColor(-2894893);

    public static DrColor LIGHT_GREEN = new DrColor(-7278960);

    public static DrColor LIGHT_PINK = new DrColor(-18751);

    public static DrColor LIGHT_SALMON = new DrColor(-24454);

    public static DrColor LIGHT_SEA_GREEN = new DrColor(-14634326);

    public static DrColor LIGHT_SKY_BLUE = new DrColor(-7876870);

    public static DrColor LIGHT_SLATE_GRAY = new DrColor(-8943463);

    public static DrColor LIGHT_STEEL_BLUE = new DrColor(-5192482);

    public static DrColor LIGHT_YELLOW = new DrColor(-32);

    public static DrColor LIME = new DrColor(-16711936);

    public static DrColor LIME_GREEN = new DrColor(-13447886);

    public static DrColor LINEN = new DrColor(-331546);

    public static DrColor MAGENTA = new DrColor(-65281);

    public static DrColor MAROON = new DrColor(-8388608);

    public static DrColor MEDIUM_AQUAMARINE = new DrColor(-10039894);

    public static DrColor MEDIUM_BLUE = new DrColor(-16777011);

    public static DrColor MEDIUM_ORCHID = new DrColor(-4565549);

    public static DrColor MEDIUM_PURPLE = new DrColor(-7114533);

    public static DrColor MEDIUM_SEA_GREEN = new DrColor(-12799119);

    public static DrColor MEDIUM_SLATE_BLUE = new DrColor(-8689426);

    public static DrColor MEDIUM_SPRING_GREEN = new DrColor(-16713062);

    public static DrColor MEDIUM_TURQUOISE = new DrColor(-12004916);

    public static DrColor MEDIUM_VIOLET_RED = new DrColor(-3730043);

    public static DrColor MIDNIGHT_BLUE = new DrColor(-15132304);

    public static DrColor MINT_CREAM = new DrColor(-655366);

    public static DrColor MISTY_ROSE = new DrColor(-6943);

    public static DrColor MOCCASIN = new DrColor(-6987);

    public static DrColor NAVAJO_WHITE = new DrColor(-8531);

    public static DrColor NAVY = new DrColor(-16777088);

    public static DrColor OLD_LACE = new DrColor(-133658);

    public static DrColor OLIVE = new DrColor(-8355840);

    public static DrColor OLIVE_DRAB = new DrColor(-9728477);

    public static DrColor ORANGE = new DrColor(-23296);

    public static DrColor ORANGE_RED = new DrColor(-47872);

    public static DrColor ORCHID = new DrColor(-2461482);

    public static DrColor PALE_GOLDENROD = new DrColor(-1120086);

    public static DrColor PALE_GREEN = new DrColor(-6751336);

    public static DrColor PALE_TURQUOISE = new DrColor(-5247250);

    public static DrColor PALE_VIOLET_RED = new DrColor(-2396013);

    public static DrColor PAPAYA_WHIP = new DrColor(-4139);

    public static DrColor PEACH_PUFF = new DrColor(-9543);

    public static DrColor PERU = new DrColor(-3308225);

    public static DrColor PINK = new DrColor(-16181);

    public static DrColor PLUM = new DrColor(-2252579);

    public static DrColor POWDER_BLUE = new DrColor(-5185306);

    public static DrColor PURPLE = new DrColor(-8388480);

    public static DrColor RED = new DrColor(-65536);

    public static DrColor ROSY_BROWN = new DrColor(-4419697);

    public static DrColor ROYAL_BLUE = new DrColor(-12490271);

    public static DrColor SADDLE_BROWN = new DrColor(-7650029);

    public static DrColor SALMON = new DrColor(-360334);

    public static DrColor SANDY_BROWN = new DrColor(-744352);

    public static DrColor SEA_GREEN = new DrColor(-13726889);

    public static DrColor SEA_SHELL = new DrColor(-2578);

    public static DrColor SIENNA = new DrColor(-6270419);

    public static DrColor SILVER = new DrColor(-4144960);

    public static DrColor SKY_BLUE = new DrColor(-7876885);

    public static DrColor SLATE_BLUE = new DrColor(-9807155);

    public static DrColor SLATE_GRAY = new DrColor(-9404272);

    public static DrColor SNOW = new DrColor(-1286);

    public static DrColor SPRING_GREEN = new DrColor(-16711809);

    public static DrColor STEEL_BLUE = new DrColor(-12156236);

    public static DrColor TAN = new DrColor(-2968436);

    public static DrColor TEAL = new DrColor(-16744320);

    public static DrColor THISTLE = new DrColor(-2572328);

    public static DrColor TOMATO = new DrColor(-40121);

    public static DrColor TURQUOISE = new DrColor(-12525360);

    public static DrColor VIOLET = new DrColor(-1146130);

    public static DrColor WHEAT = new DrColor(-663885);

    public static DrColor WHITE = new DrColor(-1);

    public static DrColor WHITE_SMOKE = new DrColor(-657931);

    public static DrColor YELLOW = new DrColor(-256);

    public static DrColor YELLOW_GREEN = new DrColor(-6632142);

    /**
     * TRANSPARENT holds a nonzero value, so unlike EMPTY it returns false from isEmpty and is not
     * equal to EMPTY.
     */
    public static DrColor TRANSPARENT = new DrColor(16777215);

    /**
     * EMPTY is the only constant whose int is 0, the one value isEmpty accepts.
     */
    public static DrColor EMPTY = new DrColor(0);

    /**
     * Packed value read by every getter, by equals and by hashCode; within this class it is
     * assigned only in the constructors.
     */
    private int argb;

    /**
     * Converts current object to DrColor
     *
     * @return DrColor object
     */
    public DrColor toDrColor() {
        // The result comes from ColorConverter.normalize with this instance as input, so what
        // changes, if anything, is decided there.
        return ColorConverter.normalize(this);
    }

    /**
     * Creates DrColor from java.awt.Color
     *
     * @param color color to create from
     * @return DrColor object
     */
    public static DrColor fromColor(Color color) {
        // Builds the result through ColorConverter.fromAwtColor; how the AWT components map into
        // the packed int is decided in that converter.
        return ColorConverter.fromAwtColor(color);
    }

    @Override
    public String toString() {
        // The raw int is formatted through NumberUtils.intToString into the "DrColor [..]" text,
        // so the output shows the packed value rather than separate components.
        return StringUtils.format("DrColor [{0}]", NumberUtils.intToString(argb));
    }

    public DrColor(int argb) {
        // Takes the int as is, with no masking, so any int, negative ones included, is accepted as
        // a color.
        this.argb = argb;
    }

    public DrColor(int a, int r, int g, int b) {

        // Each component is masked to its low 8 bits, so out-of-range inputs wrap instead of
        // spilling into neighbouring bytes: 256 becomes 0 and -1 becomes 255.
        int alpha = a & 255;
        int red = r & 255;
        int blue = b & 255;
        int green = g & 255;

        // Example: a=255, r=1, g=2, b=3 packs to 0xFF010203, which as a signed int is -16711165
        // because the alpha byte's top bit lands in the sign bit.
        this.argb = alpha << 24 | red << 16 | green << 8 | blue << 0;
    }

    public DrColor(int r, int g, int b) {
        // The three-component form fixes alpha at 255, the largest value the masked alpha byte can
        // hold.
        this(255, r, g, b);
    }

    /**
     * Get red component of color.
     *
     * @return red component
     */
    public int getRed() {
        // The shift is arithmetic and copies the sign bit down, so the mask is what drops the
        // alpha and sign bits. For -16711165, shifting by 16 leaves 0xFFFFFF01 and the mask yields
        // 1.
        return (argb >> 16) & 255;
    }

    /**
     * Get green component of color.
     *
     * @return green component
     */
    public int getGreen() {
        // Same shift-and-mask scheme one byte lower; for -16711165 it yields 2.
        return (argb >> 8) & 255;
    }

    /**
     * Get blue component of color.
     *
     * @return blue component
     */
    public int getBlue() {
        // The shift binds tighter than the mask, so this reads as (argb >> 0) & 255, the low byte;
        // for -16711165 it yields 3.
        return argb >> 0 & 255;
    }

    /**
     * Gets a value indicating whether the color is transparent and has 0 red, green, blue, and alpha components.
     *
     * @return true if the color is empty; otherwise, false.
     */
    public boolean isEmpty() {
        // Only the all-zero int counts. A color with zero alpha but any nonzero red, green or blue
        // is not empty.
        return argb == 0;
    }

    /**
     * Gets the 32-bit ARGB value
     *
     * @return ARGB value
     */
    public int toArgb() {
        // Feeding this value back into the one-int constructor gives a color that equals the
        // original, since that constructor stores the int unchanged.
        return argb;
    }

    @Override
    public int hashCode() {
        // The packed int doubles as the hash, which keeps it consistent with equals because both
        // depend on argb alone.
        return argb;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false before sameColor is
        // reached; an instance of a subclass with the same int also compares equal.
        return obj instanceof DrColor && sameColor(this, (DrColor) obj);
    }

    /**
     * Determines whether two objects represent the same color.
     *
     * @param c1 The first Color object to compare.
     * @param c2 The second Color object to compare.
     * @return true if the two values represent the same color; otherwise, false.
     */
    public static boolean sameColor(DrColor c1, DrColor c2) {
        // The identity check comes first so the same object matches without reading fields. The
        // two null checks that follow keep the final comparison from dereferencing null.
        if (ReferenceEquality.referenceEquals(c1, c2)) {
            return true;
        }
        if (ReferenceEquality.referenceEquals(null, c1)) {
            return false;
        }
        if (ReferenceEquality.referenceEquals(null, c2)) {
            return false;
        }
        // Only the packed ints are compared, so alpha matters: the same red, green and blue with
        // different alpha count as different colors.
        return c1.argb == c2.argb;
    }
}
