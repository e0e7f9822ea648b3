/*
 * Holds the packed ARGB ints that ArgbColor wraps into its named instances, one static field per
 * color. Each value is written as a decimal long literal and turned into an int by
 * ObjectUtils.castToInt during class initialization, so the fields are ordinary static finals
 * rather than compile-time constants: they are evaluated in textual order the first time the class
 * is touched, are not inlined into classes that read them, and cannot serve as case labels in a
 * switch. The class has no methods and no state beyond these fields. The table's only repeated
 * literals are the AQUA and CYAN pair and the FUCHSIA and MAGENTA pair.
 */
package com.aspose.ocr.internal;

/// <summary>
/// Internal dr color constants
/// </summary>
public class ColorConstants
{
	/**
	 * Every literal here exceeds 2147483647, the int maximum, so it cannot be written as a decimal
	 * int literal; the trailing l makes it a long, and castToInt yields the int stored in the
	 * field. The second argument, 10, is identical for every entry, so a new entry should pass it
	 * unchanged to match the rest of the table.
	 */
	public static final int ALICE_BLUE = ObjectUtils.castToInt(4293982463l, 10);
	public static final int ANTIQUE_WHITE = ObjectUtils.castToInt(4294634455l, 10);
	/**
	 * AQUA and CYAN below are given the very same literal, so the two fields, and the ArgbColor
	 * instances built from them, are equal.
	 */
	public static final int AQUA = ObjectUtils.castToInt(4278255615l, 10);
	public static final int AQUAMARINE = ObjectUtils.castToInt(4286578644l, 10);
	public static final int AZURE = ObjectUtils.castToInt(4293984255l, 10);
	public static final int BEIGE = ObjectUtils.castToInt(4294309340l, 10);
	public static final int BISQUE = ObjectUtils.castToInt(4294960324l, 10);
	/**
	 * BLACK, like every entry, goes to the ArgbColor(int) constructor unchanged, so whatever
	 * castToInt returns here is exactly what toArgb() later reports for ArgbColor.BLACK.
	 */
	public static final int BLACK = ObjectUtils.castToInt(4278190080l, 10);
	public static final int BLANCHED_ALMOND = ObjectUtils.castToInt(4294962125l, 10);
	public static final int BLUE = ObjectUtils.castToInt(4278190335l, 10);
	public static final int BLUE_VIOLET = ObjectUtils.castToInt(4287245282l, 10);
	public static final int BROWN = ObjectUtils.castToInt(4289014314l, 10);
	public static final int BURLY_WOOD = ObjectUtils.castToInt(4292786311l, 10);
	public static final int CADET_BLUE = ObjectUtils.castToInt(4284456608l, 10);
	public static final int CHARTREUSE = ObjectUtils.castToInt(4286578432l, 10);
	public static final int CHOCOLATE = ObjectUtils.castToInt(4291979550l, 10);
	public static final int CORAL = ObjectUtils.castToInt(4294934352l, 10);
	public static final int CORNFLOWER_BLUE = ObjectUtils.castToInt(4284782061l, 10);
	public static final int CORNSILK = ObjectUtils.castToInt(4294965468l, 10);
	public static final int CRIMSON = ObjectUtils.castToInt(4292613180l, 10);
	/**
	 * Same literal as AQUA above; editing one without the other makes the two names stop matching.
	 */
	public static final int CYAN = ObjectUtils.castToInt(4278255615l, 10);
	public static final int DARK_BLUE = ObjectUtils.castToInt(4278190219l, 10);
	public static final int DARK_CYAN = ObjectUtils.castToInt(4278225803l, 10);
	public static final int DARK_GOLDENROD = ObjectUtils.castToInt(4290283019l, 10);
	public static final int DARK_GRAY = ObjectUtils.castToInt(4289309097l, 10);
	public static final int DARK_GREEN = ObjectUtils.castToInt(4278215680l, 10);
	public static final int DARK_KHAKI = ObjectUtils.castToInt(4290623339l, 10);
	public static final int DARK_MAGENTA = ObjectUtils.castToInt(4287299723l, 10);
	public static final int DARK_OLIVE_GREEN = ObjectUtils.castToInt(4283788079l, 10);
	public static final int DARK_ORANGE = ObjectUtils.castToInt(4294937600l, 10);
	public static final int DARK_ORCHID = ObjectUtils.castToInt(4288230092l, 10);
	public static final int DARK_RED = ObjectUtils.castToInt(4287299584l, 10);
	public static final int DARK_SALMON = ObjectUtils.castToInt(4293498490l, 10);
	public static final int DARK_SEA_GREEN = ObjectUtils.castToInt(4287609995l, 10);
	public static final int DARK_SLATE_BLUE = ObjectUtils.castToInt(4282924427l, 10);
	public static final int DARK_SLATE_GRAY = ObjectUtils.castToInt(4281290575l, 10);
	public static final int DARK_TURQUOISE = ObjectUtils.castToInt(4278243025l, 10);
	public static final int DARK_VIOLET = ObjectUtils.castToInt(4287889619l, 10);
	public static final int DEEP_PINK = ObjectUtils.castToInt(4294907027l, 10);
	public static final int DEEP_SKY_BLUE = ObjectUtils.castToInt(4278239231l, 10);
	public static final int DIM_GRAY = ObjectUtils.castToInt(4285098345l, 10);
	public static final int DODGER_BLUE = ObjectUtils.castToInt(4280193279l, 10);
	public static final int FIREBRICK = ObjectUtils.castToInt(4289864226l, 10);
	public static final int FLORAL_WHITE = ObjectUtils.castToInt(4294966000l, 10);
	public static final int FOREST_GREEN = ObjectUtils.castToInt(4280453922l, 10);
	/**
	 * FUCHSIA and MAGENTA share one literal, so ArgbColor.FUCHSIA.equals(ArgbColor.MAGENTA) is
	 * true.
	 */
	public static final int FUCHSIA = ObjectUtils.castToInt(4294902015l, 10);
	public static final int GAINSBORO = ObjectUtils.castToInt(4292664540l, 10);
	public static final int GHOST_WHITE = ObjectUtils.castToInt(4294506751l, 10);
	public static final int GOLD = ObjectUtils.castToInt(4294956800l, 10);
	/**
	 * GOLDENROD follows GOLD here although ArgbColor lists it after GREEN_YELLOW; fields are
	 * matched by name, so only the initialization order within this class differs.
	 */
	public static final int GOLDENROD = ObjectUtils.castToInt(4292519200l, 10);
	public static final int GRAY = ObjectUtils.castToInt(4286611584l, 10);
	public static final int GREEN = ObjectUtils.castToInt(4278222848l, 10);
	public static final int GREEN_YELLOW = ObjectUtils.castToInt(4289593135l, 10);
	public static final int HONEYDEW = ObjectUtils.castToInt(4293984240l, 10);
	public static final int HOT_PINK = ObjectUtils.castToInt(4294928820l, 10);
	public static final int INDIAN_RED = ObjectUtils.castToInt(4291648604l, 10);
	public static final int INDIGO = ObjectUtils.castToInt(4283105410l, 10);
	public static final int IVORY = ObjectUtils.castToInt(4294967280l, 10);
	public static final int KHAKI = ObjectUtils.castToInt(4293977740l, 10);
	public static final int LAVENDER = ObjectUtils.castToInt(4293322490l, 10);
	public static final int LAVENDER_BLUSH = ObjectUtils.castToInt(4294963445l, 10);
	public static final int LAWN_GREEN = ObjectUtils.castToInt(4286381056l, 10);
	public static final int LEMON_CHIFFON = ObjectUtils.castToInt(4294965965l, 10);
	public static final int LIGHT_BLUE = ObjectUtils.castToInt(4289583334l, 10);
	public static final int LIGHT_CORAL = ObjectUtils.castToInt(4293951616l, 10);
	public static final int LIGHT_CYAN = ObjectUtils.castToInt(4292935679l, 10);
	public static final int LIGHT_GOLDENROD_YELLOW = ObjectUtils.castToInt(4294638290l, 10);
	public static final int LIGHT_GRAY = ObjectUtils.castToInt(4292072403l, 10);
	public static final int LIGHT_GREEN = ObjectUtils.castToInt(4287688336l, 10);
	public static final int LIGHT_PINK = ObjectUtils.castToInt(4294948545l, 10);
	public static final int LIGHT_SALMON = ObjectUtils.castToInt(4294942842l, 10);
	public static final int LIGHT_SEA_GREEN = ObjectUtils.castToInt(4280332970l, 10);
	public static final int LIGHT_SKY_BLUE = ObjectUtils.castToInt(4287090426l, 10);
	public static final int LIGHT_SLATE_GRAY = ObjectUtils.castToInt(4286023833l, 10);
	public static final int LIGHT_STEEL_BLUE = ObjectUtils.castToInt(4289774814l, 10);
	public static final int LIGHT_YELLOW = ObjectUtils.castToInt(4294967264l, 10);
	/**
	 * LIME and GREEN carry different literals, so they are distinct colors rather than aliases
	 * like AQUA and CYAN.
	 */
	public static final int LIME = ObjectUtils.castToInt(4278255360l, 10);
	public static final int LIME_GREEN = ObjectUtils.castToInt(4281519410l, 10);
	public static final int LINEN = ObjectUtils.castToInt(4294635750l, 10);
	/**
	 * Repeats the FUCHSIA literal, so a lookup keyed by value cannot tell these two names apart.
	 */
	public static final int MAGENTA = ObjectUtils.castToInt(4294902015l, 10);
	public static final int MAROON = ObjectUtils.castToInt(4286578688l, 10);
	public static final int MEDIUM_AQUAMARINE = ObjectUtils.castToInt(4284927402l, 10);
	public static final int MEDIUM_BLUE = ObjectUtils.castToInt(4278190285l, 10);
	public static final int MEDIUM_ORCHID = ObjectUtils.castToInt(4290401747l, 10);
	public static final int MEDIUM_PURPLE = ObjectUtils.castToInt(4287852763l, 10);
	public static final int MEDIUM_SEA_GREEN = ObjectUtils.castToInt(4282168177l, 10);
	public static final int MEDIUM_SLATE_BLUE = ObjectUtils.castToInt(4286277870l, 10);
	public static final int MEDIUM_SPRING_GREEN = ObjectUtils.castToInt(4278254234l, 10);
	public static final int MEDIUM_TURQUOISE = ObjectUtils.castToInt(4282962380l, 10);
	public static final int MEDIUM_VIOLET_RED = ObjectUtils.castToInt(4291237253l, 10);
	public static final int MIDNIGHT_BLUE = ObjectUtils.castToInt(4279834992l, 10);
	public static final int MINT_CREAM = ObjectUtils.castToInt(4294311930l, 10);
	public static final int MISTY_ROSE = ObjectUtils.castToInt(4294960353l, 10);
	public static final int MOCCASIN = ObjectUtils.castToInt(4294960309l, 10);
	public static final int NAVAJO_WHITE = ObjectUtils.castToInt(4294958765l, 10);
	/**
	 * NAVY and DARK_BLUE have close but unequal literals, so they are separate colors.
	 */
	public static final int NAVY = ObjectUtils.castToInt(4278190208l, 10);
	public static final int OLD_LACE = ObjectUtils.castToInt(4294833638l, 10);
	public static final int OLIVE = ObjectUtils.castToInt(4286611456l, 10);
	public static final int OLIVE_DRAB = ObjectUtils.castToInt(4285238819l, 10);
	public static final int ORANGE = ObjectUtils.castToInt(4294944000l, 10);
	public static final int ORANGE_RED = ObjectUtils.castToInt(4294919424l, 10);
	public static final int ORCHID = ObjectUtils.castToInt(4292505814l, 10);
	public static final int PALE_GOLDENROD = ObjectUtils.castToInt(4293847210l, 10);
	public static final int PALE_GREEN = ObjectUtils.castToInt(4288215960l, 10);
	public static final int PALE_TURQUOISE = ObjectUtils.castToInt(4289720046l, 10);
	public static final int PALE_VIOLET_RED = ObjectUtils.castToInt(4292571283l, 10);
	public static final int PAPAYA_WHIP = ObjectUtils.castToInt(4294963157l, 10);
	public static final int PEACH_PUFF = ObjectUtils.castToInt(4294957753l, 10);
	public static final int PERU = ObjectUtils.castToInt(4291659071l, 10);
	public static final int PINK = ObjectUtils.castToInt(4294951115l, 10);
	public static final int PLUM = ObjectUtils.castToInt(4292714717l, 10);
	public static final int POWDER_BLUE = ObjectUtils.castToInt(4289781990l, 10);
	public static final int PURPLE = ObjectUtils.castToInt(4286578816l, 10);
	public static final int RED = ObjectUtils.castToInt(4294901760l, 10);
	public static final int ROSY_BROWN = ObjectUtils.castToInt(4290547599l, 10);
	public static final int ROYAL_BLUE = ObjectUtils.castToInt(4282477025l, 10);
	public static final int SADDLE_BROWN = ObjectUtils.castToInt(4287317267l, 10);
	public static final int SALMON = ObjectUtils.castToInt(4294606962l, 10);
	public static final int SANDY_BROWN = ObjectUtils.castToInt(4294222944l, 10);
	public static final int SEA_GREEN = ObjectUtils.castToInt(4281240407l, 10);
	public static final int SEA_SHELL = ObjectUtils.castToInt(4294964718l, 10);
	public static final int SIENNA = ObjectUtils.castToInt(4288696877l, 10);
	public static final int SILVER = ObjectUtils.castToInt(4290822336l, 10);
	public static final int SKY_BLUE = ObjectUtils.castToInt(4287090411l, 10);
	public static final int SLATE_BLUE = ObjectUtils.castToInt(4285160141l, 10);
	public static final int SLATE_GRAY = ObjectUtils.castToInt(4285563024l, 10);
	public static final int SNOW = ObjectUtils.castToInt(4294966010l, 10);
	public static final int SPRING_GREEN = ObjectUtils.castToInt(4278255487l, 10);
	public static final int STEEL_BLUE = ObjectUtils.castToInt(4282811060l, 10);
	public static final int TAN = ObjectUtils.castToInt(4291998860l, 10);
	public static final int TEAL = ObjectUtils.castToInt(4278222976l, 10);
	public static final int THISTLE = ObjectUtils.castToInt(4292394968l, 10);
	public static final int TOMATO = ObjectUtils.castToInt(4294927175l, 10);
	public static final int TURQUOISE = ObjectUtils.castToInt(4282441936l, 10);
	public static final int VIOLET = ObjectUtils.castToInt(4293821166l, 10);
	public static final int WHEAT = ObjectUtils.castToInt(4294303411l, 10);
	/**
	 * WHITE carries the largest literal in the table, 4294967295, which is also the largest value
	 * a 32-bit pattern can hold when read as unsigned.
	 */
	public static final int WHITE = ObjectUtils.castToInt(4294967295l, 10);
	public static final int WHITE_SMOKE = ObjectUtils.castToInt(4294309365l, 10);
	public static final int YELLOW = ObjectUtils.castToInt(4294967040l, 10);
	/**
	 * Because every field is filled by static initialization, an exception from any castToInt call
	 * leaves ColorConstants unusable: the first access fails with ExceptionInInitializerError and
	 * later ones with NoClassDefFoundError, which also breaks ArgbColor's own initialization.
	 */
	public static final int YELLOW_GREEN = ObjectUtils.castToInt(4288335154l, 10);
}
