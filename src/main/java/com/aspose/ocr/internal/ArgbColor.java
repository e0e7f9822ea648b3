/*
 * Wraps one packed 32-bit ARGB int in an immutable value object and offers ready-made named
 * instances built from the ColorConstants ints. Components are packed by masking each to 8 bits
 * and shifting alpha, red, green and blue into bytes 3 down to 0, and unpacked by shifting back
 * and masking. Both equals and hashCode rest only on that int, so two instances with the same
 * packed value are interchangeable, including as map keys. Conversions to and from NamedArgbColor
 * and AWT Color are handed to EnumConverter and NamedArgbColor, and AWT input is routed through
 * NamedArgbColor first.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

/// <summary>
/// ArgbColor - packed ARGB32 value (4 byte with alpha, red, green, blue)
/// </summary>
public class ArgbColor
{

	/**
	 * Each named instance is created once during ArgbColor class initialization, and reading its
	 * ColorConstants int first forces ColorConstants itself to initialize; callers share these
	 * objects, which is harmless because argb is final.
	 */
	public static final ArgbColor ALICE_BLUE = new ArgbColor(ColorConstants.ALICE_BLUE);
	public static final ArgbColor ANTIQUE_WHITE = new ArgbColor(ColorConstants.ANTIQUE_WHITE);
	public static final ArgbColor AQUA = new ArgbColor(ColorConstants.AQUA);
	public static final ArgbColor AQUAMARINE = new ArgbColor(ColorConstants.AQUAMARINE);
	public static final ArgbColor AZURE = new ArgbColor(ColorConstants.AZURE);
	public static final ArgbColor BEIGE = new ArgbColor(ColorConstants.BEIGE);
	public static final ArgbColor BISQUE = new ArgbColor(ColorConstants.BISQUE);
	public static final ArgbColor BLACK = new ArgbColor(ColorConstants.BLACK);
	public static final ArgbColor BLANCHED_ALMOND = new ArgbColor(ColorConstants.BLANCHED_ALMOND);
	public static final ArgbColor BLUE = new ArgbColor(ColorConstants.BLUE);
	public static final ArgbColor BLUE_VIOLET = new ArgbColor(ColorConstants.BLUE_VIOLET);
	public static final ArgbColor BROWN = new ArgbColor(ColorConstants.BROWN);
	public static final ArgbColor BURLY_WOOD = new ArgbColor(ColorConstants.BURLY_WOOD);
	public static final ArgbColor CADET_BLUE = new ArgbColor(ColorConstants.CADET_BLUE);
	public static final ArgbColor CHARTREUSE = new ArgbColor(ColorConstants.CHARTREUSE);
	public static final ArgbColor CHOCOLATE = new ArgbColor(ColorConstants.CHOCOLATE);
	public static final ArgbColor CORAL = new ArgbColor(ColorConstants.CORAL);
	public static final ArgbColor CORNFLOWER_BLUE = new ArgbColor(ColorConstants.CORNFLOWER_BLUE);
	public static final ArgbColor CORNSILK = new ArgbColor(ColorConstants.CORNSILK);
	public static final ArgbColor CRIMSON = new ArgbColor(ColorConstants.CRIMSON);
	/**
	 * CYAN is built from the same literal as AQUA in ColorConstants, so CYAN.equals(AQUA) is true
	 * and both hash alike even though they are distinct objects.
	 */
	public static final ArgbColor CYAN = new ArgbColor(ColorConstants.CYAN);
	public static final ArgbColor DARK_BLUE = new ArgbColor(ColorConstants.DARK_BLUE);
	public static final ArgbColor DARK_CYAN = new ArgbColor(ColorConstants.DARK_CYAN);
	public static final ArgbColor DARK_GOLDENROD = new ArgbColor(ColorConstants.DARK_GOLDENROD);
	public static final ArgbColor DARK_GRAY = new ArgbColor(ColorConstants.DARK_GRAY);
	public static final ArgbColor DARK_GREEN = new ArgbColor(ColorConstants.DARK_GREEN);
	public static final ArgbColor DARK_KHAKI = new ArgbColor(ColorConstants.DARK_KHAKI);
	public static final ArgbColor DARK_MAGENTA = new ArgbColor(ColorConstants.DARK_MAGENTA);
	public static final ArgbColor DARK_OLIVE_GREEN = new ArgbColor(ColorConstants.DARK_OLIVE_GREEN);
	public static final ArgbColor DARK_ORANGE = new ArgbColor(ColorConstants.DARK_ORANGE);
	public static final ArgbColor DARK_ORCHID = new ArgbColor(ColorConstants.DARK_ORCHID);
	public static final ArgbColor DARK_RED = new ArgbColor(ColorConstants.DARK_RED);
	public static final ArgbColor DARK_SALMON = new ArgbColor(ColorConstants.DARK_SALMON);
	public static final ArgbColor DARK_SEA_GREEN = new ArgbColor(ColorConstants.DARK_SEA_GREEN);
	public static final ArgbColor DARK_SLATE_BLUE = new ArgbColor(ColorConstants.DARK_SLATE_BLUE);
	public static final ArgbColor DARK_SLATE_GRAY = new ArgbColor(ColorConstants.DARK_SLATE_GRAY);
	public static final ArgbColor DARK_TURQUOISE = new ArgbColor(ColorConstants.DARK_TURQUOISE);
	public static final ArgbColor DARK_VIOLET = new ArgbColor(ColorConstants.DARK_VIOLET);
	public static final ArgbColor DEEP_PINK = new ArgbColor(ColorConstants.DEEP_PINK);
	public static final ArgbColor DEEP_SKY_BLUE = new ArgbColor(ColorConstants.DEEP_SKY_BLUE);
	public static final ArgbColor DIM_GRAY = new ArgbColor(ColorConstants.DIM_GRAY);
	public static final ArgbColor DODGER_BLUE = new ArgbColor(ColorConstants.DODGER_BLUE);
	public static final ArgbColor FIREBRICK = new ArgbColor(ColorConstants.FIREBRICK);
	public static final ArgbColor FLORAL_WHITE = new ArgbColor(ColorConstants.FLORAL_WHITE);
	public static final ArgbColor FOREST_GREEN = new ArgbColor(ColorConstants.FOREST_GREEN);
	/**
	 * FUCHSIA and MAGENTA come from one shared literal, so they compare equal and a hash map keyed
	 * by color treats them as a single key.
	 */
	public static final ArgbColor FUCHSIA = new ArgbColor(ColorConstants.FUCHSIA);
	public static final ArgbColor GAINSBORO = new ArgbColor(ColorConstants.GAINSBORO);
	public static final ArgbColor GHOST_WHITE = new ArgbColor(ColorConstants.GHOST_WHITE);
	public static final ArgbColor GOLD = new ArgbColor(ColorConstants.GOLD);
	public static final ArgbColor GRAY = new ArgbColor(ColorConstants.GRAY);
	public static final ArgbColor GREEN = new ArgbColor(ColorConstants.GREEN);
	public static final ArgbColor GREEN_YELLOW = new ArgbColor(ColorConstants.GREEN_YELLOW);
	/**
	 * GOLDENROD sits after GREEN_YELLOW here but after GOLD in ColorConstants; each field reads
	 * only its own constant, so the order of these lines has no effect on any value.
	 */
	public static final ArgbColor GOLDENROD = new ArgbColor(ColorConstants.GOLDENROD);
	public static final ArgbColor HONEYDEW = new ArgbColor(ColorConstants.HONEYDEW);
	public static final ArgbColor HOT_PINK = new ArgbColor(ColorConstants.HOT_PINK);
	public static final ArgbColor INDIAN_RED = new ArgbColor(ColorConstants.INDIAN_RED);
	public static final ArgbColor INDIGO = new ArgbColor(ColorConstants.INDIGO);
	public static final ArgbColor IVORY = new ArgbColor(ColorConstants.IVORY);
	public static final ArgbColor KHAKI = new ArgbColor(ColorConstants.KHAKI);
	public static final ArgbColor LAVENDER = new ArgbColor(ColorConstants.LAVENDER);
	public static final ArgbColor LAVENDER_BLUSH = new ArgbColor(ColorConstants.LAVENDER_BLUSH);
	public static final ArgbColor LAWN_GREEN = new ArgbColor(ColorConstants.LAWN_GREEN);
	public static final ArgbColor LEMON_CHIFFON = new ArgbColor(ColorConstants.LEMON_CHIFFON);
	public static final ArgbColor LIGHT_BLUE = new ArgbColor(ColorConstants.LIGHT_BLUE);
	public static final ArgbColor LIGHT_CORAL = new ArgbColor(ColorConstants.LIGHT_CORAL);
	public static final ArgbColor LIGHT_CYAN = new ArgbColor(ColorConstants.LIGHT_CYAN);
	public static final ArgbColor LIGHT_GOLDENROD_YELLOW = new ArgbColor(ColorConstants.LIGHT_GOLDENROD_YELLOW);
	public static final ArgbColor LIGHT_GRAY = new ArgbColor(ColorConstants.LIGHT_GRAY);
	public static final ArgbColor LIGHT_GREEN = new ArgbColor(ColorConstants.LIGHT_GREEN);
	public static final ArgbColor LIGHT_PINK = new ArgbColor(ColorConstants.LIGHT_PINK);
	public static final ArgbColor LIGHT_SALMON = new ArgbColor(ColorConstants.LIGHT_SALMON);
	public static final ArgbColor LIGHT_SEA_GREEN = new ArgbColor(ColorConstants.LIGHT_SEA_GREEN);
	public static final ArgbColor LIGHT_SKY_BLUE = new ArgbColor(ColorConstants.LIGHT_SKY_BLUE);
	public static final ArgbColor LIGHT_SLATE_GRAY = new ArgbColor(ColorConstants.LIGHT_SLATE_GRAY);
	public static final ArgbColor LIGHT_STEEL_BLUE = new ArgbColor(ColorConstants.LIGHT_STEEL_BLUE);
	public static final ArgbColor LIGHT_YELLOW = new ArgbColor(ColorConstants.LIGHT_YELLOW);
	public static final ArgbColor LIME = new ArgbColor(ColorConstants.LIME);
	public static final ArgbColor LIME_GREEN = new ArgbColor(ColorConstants.LIME_GREEN);
	public static final ArgbColor LINEN = new ArgbColor(ColorConstants.LINEN);
	public static final ArgbColor MAGENTA = new ArgbColor(ColorConstants.MAGENTA);
	public static final ArgbColor MAROON = new ArgbColor(ColorConstants.MAROON);
	public static final ArgbColor MEDIUM_AQUAMARINE = new ArgbColor(ColorConstants.MEDIUM_AQUAMARINE);
	public static final ArgbColor MEDIUM_BLUE = new ArgbColor(ColorConstants.MEDIUM_BLUE);
	public static final ArgbColor MEDIUM_ORCHID = new ArgbColor(ColorConstants.MEDIUM_ORCHID);
	public static final ArgbColor MEDIUM_PURPLE = new ArgbColor(ColorConstants.MEDIUM_PURPLE);
	public static final ArgbColor MEDIUM_SEA_GREEN = new ArgbColor(ColorConstants.MEDIUM_SEA_GREEN);
	public static final ArgbColor MEDIUM_SLATE_BLUE = new ArgbColor(ColorConstants.MEDIUM_SLATE_BLUE);
	public static final ArgbColor MEDIUM_SPRING_GREEN = new ArgbColor(ColorConstants.MEDIUM_SPRING_GREEN);
	public static final ArgbColor MEDIUM_TURQUOISE = new ArgbColor(ColorConstants.MEDIUM_TURQUOISE);
	public static final ArgbColor MEDIUM_VIOLET_RED = new ArgbColor(ColorConstants.MEDIUM_VIOLET_RED);
	public static final ArgbColor MIDNIGHT_BLUE = new ArgbColor(ColorConstants.MIDNIGHT_BLUE);
	public static final ArgbColor MINT_CREAM = new ArgbColor(ColorConstants.MINT_CREAM);
	public static final ArgbColor MISTY_ROSE = new ArgbColor(ColorConstants.MISTY_ROSE);
	public static final ArgbColor MOCCASIN = new ArgbColor(ColorConstants.MOCCASIN);
	public static final ArgbColor NAVAJO_WHITE = new ArgbColor(ColorConstants.NAVAJO_WHITE);
	public static final ArgbColor NAVY = new ArgbColor(ColorConstants.NAVY);
	public static final ArgbColor OLD_LACE = new ArgbColor(ColorConstants.OLD_LACE);
	public static final ArgbColor OLIVE = new ArgbColor(ColorConstants.OLIVE);
	public static final ArgbColor OLIVE_DRAB = new ArgbColor(ColorConstants.OLIVE_DRAB);
	public static final ArgbColor ORANGE = new ArgbColor(ColorConstants.ORANGE);
	public static final ArgbColor ORANGE_RED = new ArgbColor(ColorConstants.ORANGE_RED);
	public static final ArgbColor ORCHID = new ArgbColor(ColorConstants.ORCHID);
	public static final ArgbColor PALE_GOLDENROD = new ArgbColor(ColorConstants.PALE_GOLDENROD);
	public static final ArgbColor PALE_GREEN = new ArgbColor(ColorConstants.PALE_GREEN);
	public static final ArgbColor PALE_TURQUOISE = new ArgbColor(ColorConstants.PALE_TURQUOISE);
	public static final ArgbColor PALE_VIOLET_RED = new ArgbColor(ColorConstants.PALE_VIOLET_RED);
	public static final ArgbColor PAPAYA_WHIP = new ArgbColor(ColorConstants.PAPAYA_WHIP);
	public static final ArgbColor PEACH_PUFF = new ArgbColor(ColorConstants.PEACH_PUFF);
	public static final ArgbColor PERU = new ArgbColor(ColorConstants.PERU);
	public static final ArgbColor PINK = new ArgbColor(ColorConstants.PINK);
	public static final ArgbColor PLUM = new ArgbColor(ColorConstants.PLUM);
	public static final ArgbColor POWDER_BLUE = new ArgbColor(ColorConstants.POWDER_BLUE);
	public static final ArgbColor PURPLE = new ArgbColor(ColorConstants.PURPLE);
	public static final ArgbColor RED = new ArgbColor(ColorConstants.RED);
	public static final ArgbColor ROSY_BROWN = new ArgbColor(ColorConstants.ROSY_BROWN);
	public static final ArgbColor ROYAL_BLUE = new ArgbColor(ColorConstants.ROYAL_BLUE);
	public static final ArgbColor SADDLE_BROWN = new ArgbColor(ColorConstants.SADDLE_BROWN);
	public static final ArgbColor SALMON = new ArgbColor(ColorConstants.SALMON);
	public static final ArgbColor SANDY_BROWN = new ArgbColor(ColorConstants.SANDY_BROWN);
	public static final ArgbColor SEA_GREEN = new ArgbColor(ColorConstants.SEA_GREEN);
	public static final ArgbColor SEA_SHELL = new ArgbColor(ColorConstants.SEA_SHELL);
	public static final ArgbColor SIENNA = new ArgbColor(ColorConstants.SIENNA);
	public static final ArgbColor SILVER = new ArgbColor(ColorConstants.SILVER);
	public static final ArgbColor SKY_BLUE = new ArgbColor(ColorConstants.SKY_BLUE);
	public static final ArgbColor SLATE_BLUE = new ArgbColor(ColorConstants.SLATE_BLUE);
	public static final ArgbColor SLATE_GRAY = new ArgbColor(ColorConstants.SLATE_GRAY);
	public static final ArgbColor SNOW = new ArgbColor(ColorConstants.SNOW);
	public static final ArgbColor SPRING_GREEN = new ArgbColor(ColorConstants.SPRING_GREEN);
	public static final ArgbColor STEEL_BLUE = new ArgbColor(ColorConstants.STEEL_BLUE);
	public static final ArgbColor TAN = new ArgbColor(ColorConstants.TAN);
	public static final ArgbColor TEAL = new ArgbColor(ColorConstants.TEAL);
	public static final ArgbColor THISTLE = new ArgbColor(ColorConstants.THISTLE);
	public static final ArgbColor TOMATO = new ArgbColor(ColorConstants.TOMATO);
	public static final ArgbColor TURQUOISE = new ArgbColor(ColorConstants.TURQUOISE);
	public static final ArgbColor VIOLET = new ArgbColor(ColorConstants.VIOLET);
	public static final ArgbColor WHEAT = new ArgbColor(ColorConstants.WHEAT);
	public static final ArgbColor WHITE = new ArgbColor(ColorConstants.WHITE);
	public static final ArgbColor WHITE_SMOKE = new ArgbColor(ColorConstants.WHITE_SMOKE);
	public static final ArgbColor YELLOW = new ArgbColor(ColorConstants.YELLOW);
	public static final ArgbColor YELLOW_GREEN = new ArgbColor(ColorConstants.YELLOW_GREEN);
	/**
	 * TRANSPARENT takes a plain int literal rather than a ColorConstants entry, and that value is
	 * nonzero, so isZero returns false for it.
	 */
	public static final ArgbColor TRANSPARENT = new ArgbColor(16777215);
	/**
	 * EMPTY holds 0, the one value for which isZero is true; new ArgbColor(0, 0, 0) does not equal
	 * it because that constructor fills alpha with 255.
	 */
	public static final ArgbColor EMPTY = new ArgbColor(0);

	/**
	 * Converts to the NamedArgbColor form through EnumConverter; the reverse direction is fromColor.
	 */
	public NamedArgbColor toNamedArgbColor() {
		// Unlike fromColor, this hands the instance itself to EnumConverter without copying; since
		// argb is final, the converter cannot change it through this reference.
		return EnumConverter.toEnum(this);
	 }

	/**
	 * The argument is copied before conversion, so the caller's NamedArgbColor is not handed on to
	 * EnumConverter; a null color throws before any conversion.
	 */
	public static ArgbColor fromColor(NamedArgbColor color) {
		return EnumConverter.toArgbColor(color.copy());
	}

	/**
	 * AWT colors go through NamedArgbColor first, so they take the same path as fromColor.
	 */
	public static ArgbColor fromAwtColor(Color color) {
		return ArgbColor.fromColor(NamedArgbColor.fromAwtColor(color));
	}
                                           
	@Override
	public String toString() {
		// The packed int goes through IntFormatter before filling the {0} slot of the pattern, so
		// the exact digits shown, and their base, depend on that formatter.
		return StringFormatter.format("DrColor [{0}]", new Object[]{IntFormatter.format(argb)});
	}
	
	/// 0xAARRGGBB
	private final int argb;

	/// Create color from packed value in ARGB format:
	/// 0xAARRGGBB, where AA - alpha, RR - red, GG - green, BB - blue component.
	public ArgbColor(int argb) {
		// Stores the int as given without any check, so every int is a valid color; any alpha of
		// 128 or more sets the sign bit and makes the stored int negative, for example alpha 255
		// with the other bytes 0 gives -16777216.
		this.argb = argb;
	}

	/// Create color from ARGB components.
	/// @param alpha Alpha component.
	/// @param red   Red component.
	/// @param green Green component.
	/// @param blue  Blue component.
	public ArgbColor(int alpha, int red, int green, int blue) {
		// Each component is masked to its low 8 bits before shifting, so out-of-range input wraps
		// instead of spilling into a neighbouring byte: red 256 becomes 0 and red -1 becomes 255.
		// Worked case: alpha 255, red 1, green 2, blue 3 gives -16777216 + 65536 + 512 + 3 =
		// -16711165.
		argb = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF) << 0;
	}

	public ArgbColor(int red, int green, int blue) {
		// Delegates with alpha fixed at 255, so every color built from three components is fully
		// opaque and its packed value is never 0.
		this(255, red, green, blue);
	}

	public int red() {
		// The shift is arithmetic, so for a negative argb the upper bits fill with ones; the &
		// 0xFF keeps only the red byte, so -16711165 yields 1 rather than a negative number.
		return argb >> 16 & 0xFF;
	}

	public int green() {
		// Same shift-and-mask scheme one byte lower; for -16711165 this yields 2.
		return argb >> 8 & 0xFF;
	}

	public int blue() {
		// The zero shift leaves the value unchanged and only the mask matters, giving 3 for
		// -16711165.
		return argb >> 0 & 0xFF;
	}

	public boolean isZero() {
		// True only when all four bytes, alpha included, are 0; an opaque black made by new
		// ArgbColor(0, 0, 0) is not zero.
		return argb == 0;
	}

	public int toArgb() {
		// Returns the raw packed int unchanged, which is negative whenever alpha is 128 or more,
		// as with -16711165 above.
		return argb;
	}
	
	public static boolean sameValue(ArgbColor color1, ArgbColor color2) {
		if (ObjectHelper.referenceEquals(color1, color2)) {
			return true;
		}
		// These null checks come before the field access at the end, so that comparison reads argb
		// only from two non-null colors and a single null argument gives false.
		if (ObjectHelper.referenceEquals(null, color1)) {
			return false;
		}
		if (ObjectHelper.referenceEquals(null, color2)) {
			return false;
		}
		// Colors match only when their packed ints are equal, so a difference in alpha alone makes
		// them unequal: new ArgbColor(0, 0, 0) and EMPTY differ.
		return color1.argb == color2.argb;
	}
	
	public static boolean equalsColor(ArgbColor x, ArgbColor y) {
		// Plain alias of sameValue with the same null handling.
		return sameValue(x, y);
	}
	
	@Override
	public int hashCode() {
		// Using the packed int as the hash keeps it consistent with equals, which also compares
		// only argb; colors with different packed values always hash differently.
		return argb;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Once the type check passes, equality is decided by the packed value alone, so an
		// instance of any subclass with the same argb also compares equal.
		return ObjectUtils.isInstanceOf(obj, ArgbColor.class)
			&& sameValue(this, (ArgbColor) obj);
	}
}
