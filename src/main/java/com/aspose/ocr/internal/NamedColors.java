package com.aspose.ocr.internal;

/**
 * Named ARGB colours stored as int. Each long literal is converted with TypeUtil.toInt, so the
 * alpha byte 0xFF makes every constant negative as a signed int. For example, WHITE, 0xFFFFFFFF,
 * becomes -1. Some names share a value: AQUA and CYAN, and FUCHSIA and MAGENTA.
 */
public class NamedColors {

    /**
     * Gets a system-defined color that has an ARGB value of #FFF0F8FF.
     */
    public final static int ALICE_BLUE = TypeUtil.toInt(Long.valueOf(4293982463L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFAEBD7.
     */
    public final static int ANTIQUE_WHITE = TypeUtil.toInt(Long.valueOf(4294634455L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00FFFF.
     */
    public final static int AQUA = TypeUtil.toInt(Long.valueOf(4278255615L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF7FFFD4.
     */
    public final static int AQUAMARINE = TypeUtil.toInt(Long.valueOf(4286578644L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF0FFFF.
     */
    public final static int AZURE = TypeUtil.toInt(Long.valueOf(4293984255L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF5F5DC.
     */
    public final static int BEIGE = TypeUtil.toInt(Long.valueOf(4294309340L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFE4C4.
     */
    public final static int BISQUE = TypeUtil.toInt(Long.valueOf(4294960324L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF000000.
     */
    public final static int BLACK = TypeUtil.toInt(Long.valueOf(4278190080L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFEBCD.
     */
    public final static int BLANCHED_ALMOND = TypeUtil.toInt(Long.valueOf(4294962125L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF0000FF.
     */
    public final static int BLUE = TypeUtil.toInt(Long.valueOf(4278190335L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF8A2BE2.
     */
    public final static int BLUE_VIOLET = TypeUtil.toInt(Long.valueOf(4287245282L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFA52A2A.
     */
    public final static int BROWN = TypeUtil.toInt(Long.valueOf(4289014314L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDEB887.
     */
    public final static int BURLY_WOOD = TypeUtil.toInt(Long.valueOf(4292786311L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF5F9EA0.
     */
    public final static int CADET_BLUE = TypeUtil.toInt(Long.valueOf(4284456608L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF7FFF00.
     */
    public final static int CHARTREUSE = TypeUtil.toInt(Long.valueOf(4286578432L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFD2691E.
     */
    public final static int CHOCOLATE = TypeUtil.toInt(Long.valueOf(4291979550L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF7F50.
     */
    public final static int CORAL = TypeUtil.toInt(Long.valueOf(4294934352L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF6495ED.
     */
    public final static int CORNFLOWER_BLUE = TypeUtil.toInt(Long.valueOf(4284782061L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFF8DC.
     */
    public final static int CORNSILK = TypeUtil.toInt(Long.valueOf(4294965468L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDC143C.
     */
    public final static int CRIMSON = TypeUtil.toInt(Long.valueOf(4292613180L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00FFFF.
     */
    public final static int CYAN = TypeUtil.toInt(Long.valueOf(4278255615L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00008B.
     */
    public final static int DARK_BLUE = TypeUtil.toInt(Long.valueOf(4278190219L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF008B8B.
     */
    public final static int DARK_CYAN = TypeUtil.toInt(Long.valueOf(4278225803L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFB8860B.
     */
    public final static int DARK_GOLDENROD = TypeUtil.toInt(Long.valueOf(4290283019L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFA9A9A9.
     */
    public final static int DARK_GRAY = TypeUtil.toInt(Long.valueOf(4289309097L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF006400.
     */
    public final static int DARK_GREEN = TypeUtil.toInt(Long.valueOf(4278215680L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFBDB76B.
     */
    public final static int DARK_KHAKI = TypeUtil.toInt(Long.valueOf(4290623339L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF8B008B.
     */
    public final static int DARK_MAGENTA = TypeUtil.toInt(Long.valueOf(4287299723L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF556B2F.
     */
    public final static int DARK_OLIVE_GREEN = TypeUtil.toInt(Long.valueOf(4283788079L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF8C00.
     */
    public final static int DARK_ORANGE = TypeUtil.toInt(Long.valueOf(4294937600L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF9932CC.
     */
    public final static int DARK_ORCHID = TypeUtil.toInt(Long.valueOf(4288230092L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF8B0000.
     */
    public final static int DARK_RED = TypeUtil.toInt(Long.valueOf(4287299584L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFE9967A.
     */
    public final static int DARK_SALMON = TypeUtil.toInt(Long.valueOf(4293498490L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF8FBC8B.
     */
    public final static int DARK_SEA_GREEN = TypeUtil.toInt(Long.valueOf(4287609995L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF483D8B.
     */
    public final static int DARK_SLATE_BLUE = TypeUtil.toInt(Long.valueOf(4282924427L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF2F4F4F.
     */
    public final static int DARK_SLATE_GRAY = TypeUtil.toInt(Long.valueOf(4281290575L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00CED1.
     */
    public final static int DARK_TURQUOISE = TypeUtil.toInt(Long.valueOf(4278243025L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF9400D3.
     */
    public final static int DARK_VIOLET = TypeUtil.toInt(Long.valueOf(4287889619L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF1493.
     */
    public final static int DEEP_PINK = TypeUtil.toInt(Long.valueOf(4294907027L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00BFFF.
     */
    public final static int DEEP_SKY_BLUE = TypeUtil.toInt(Long.valueOf(4278239231L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF696969.
     */
    public final static int DIM_GRAY = TypeUtil.toInt(Long.valueOf(4285098345L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF1E90FF.
     */
    public final static int DODGER_BLUE = TypeUtil.toInt(Long.valueOf(4280193279L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFB22222.
     */
    public final static int FIREBRICK = TypeUtil.toInt(Long.valueOf(4289864226L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFAF0.
     */
    public final static int FLORAL_WHITE = TypeUtil.toInt(Long.valueOf(4294966000L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF228B22.
     */
    public final static int FOREST_GREEN = TypeUtil.toInt(Long.valueOf(4280453922L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF00FF.
     */
    public final static int FUCHSIA = TypeUtil.toInt(Long.valueOf(4294902015L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDCDCDC.
     */
    public final static int GAINSBORO = TypeUtil.toInt(Long.valueOf(4292664540L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF8F8FF.
     */
    public final static int GHOST_WHITE = TypeUtil.toInt(Long.valueOf(4294506751L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFD700.
     */
    public final static int GOLD = TypeUtil.toInt(Long.valueOf(4294956800L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDAA520.
     */
    public final static int GOLDENROD = TypeUtil.toInt(Long.valueOf(4292519200L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF808080.
     */
    public final static int GRAY = TypeUtil.toInt(Long.valueOf(4286611584L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF008000.
     */
    public final static int GREEN = TypeUtil.toInt(Long.valueOf(4278222848L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFADFF2F.
     */
    public final static int GREEN_YELLOW = TypeUtil.toInt(Long.valueOf(4289593135L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF0FFF0.
     */
    public final static int HONEYDEW = TypeUtil.toInt(Long.valueOf(4293984240L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF69B4.
     */
    public final static int HOT_PINK = TypeUtil.toInt(Long.valueOf(4294928820L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFCD5C5C.
     */
    public final static int INDIAN_RED = TypeUtil.toInt(Long.valueOf(4291648604L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF4B0082.
     */
    public final static int INDIGO = TypeUtil.toInt(Long.valueOf(4283105410L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFFF0.
     */
    public final static int IVORY = TypeUtil.toInt(Long.valueOf(4294967280L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF0E68C.
     */
    public final static int KHAKI = TypeUtil.toInt(Long.valueOf(4293977740L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFE6E6FA.
     */
    public final static int LAVENDER = TypeUtil.toInt(Long.valueOf(4293322490L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFF0F5.
     */
    public final static int LAVENDER_BLUSH = TypeUtil.toInt(Long.valueOf(4294963445L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF7CFC00.
     */
    public final static int LAWN_GREEN = TypeUtil.toInt(Long.valueOf(4286381056L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFACD.
     */
    public final static int LEMON_CHIFFON = TypeUtil.toInt(Long.valueOf(4294965965L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFADD8E6.
     */
    public final static int LIGHT_BLUE = TypeUtil.toInt(Long.valueOf(4289583334L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF08080.
     */
    public final static int LIGHT_CORAL = TypeUtil.toInt(Long.valueOf(4293951616L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFE0FFFF.
     */
    public final static int LIGHT_CYAN = TypeUtil.toInt(Long.valueOf(4292935679L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFAFAD2.
     */
    public final static int LIGHT_GOLDENROD_YELLOW = TypeUtil.toInt(Long.valueOf(4294638290L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFD3D3D3.
     */
    public final static int LIGHT_GRAY = TypeUtil.toInt(Long.valueOf(4292072403L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF90EE90.
     */
    public final static int LIGHT_GREEN = TypeUtil.toInt(Long.valueOf(4287688336L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFB6C1.
     */
    public final static int LIGHT_PINK = TypeUtil.toInt(Long.valueOf(4294948545L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFA07A.
     */
    public final static int LIGHT_SALMON = TypeUtil.toInt(Long.valueOf(4294942842L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF20B2AA.
     */
    public final static int LIGHT_SEA_GREEN = TypeUtil.toInt(Long.valueOf(4280332970L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF87CEFA.
     */
    public final static int LIGHT_SKY_BLUE = TypeUtil.toInt(Long.valueOf(4287090426L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF778899.
     */
    public final static int LIGHT_SLATE_GRAY = TypeUtil.toInt(Long.valueOf(4286023833L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFB0C4DE.
     */
    public final static int LIGHT_STEEL_BLUE = TypeUtil.toInt(Long.valueOf(4289774814L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFFE0.
     */
    public final static int LIGHT_YELLOW = TypeUtil.toInt(Long.valueOf(4294967264L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00FF00.
     */
    public final static int LIME = TypeUtil.toInt(Long.valueOf(4278255360L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF32CD32.
     */
    public final static int LIME_GREEN = TypeUtil.toInt(Long.valueOf(4281519410L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFAF0E6.
     */
    public final static int LINEN = TypeUtil.toInt(Long.valueOf(4294635750L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF00FF.
     */
    public final static int MAGENTA = TypeUtil.toInt(Long.valueOf(4294902015L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF800000.
     */
    public final static int MAROON = TypeUtil.toInt(Long.valueOf(4286578688L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF66CDAA.
     */
    public final static int MEDIUM_AQUAMARINE = TypeUtil.toInt(Long.valueOf(4284927402L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF0000CD.
     */
    public final static int MEDIUM_BLUE = TypeUtil.toInt(Long.valueOf(4278190285L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFBA55D3.
     */
    public final static int MEDIUM_ORCHID = TypeUtil.toInt(Long.valueOf(4290401747L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF9370DB.
     */
    public final static int MEDIUM_PURPLE = TypeUtil.toInt(Long.valueOf(4287852763L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF3CB371.
     */
    public final static int MEDIUM_SEA_GREEN = TypeUtil.toInt(Long.valueOf(4282168177L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF7B68EE.
     */
    public final static int MEDIUM_SLATE_BLUE = TypeUtil.toInt(Long.valueOf(4286277870L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00FA9A.
     */
    public final static int MEDIUM_SPRING_GREEN = TypeUtil.toInt(Long.valueOf(4278254234L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF48D1CC.
     */
    public final static int MEDIUM_TURQUOISE = TypeUtil.toInt(Long.valueOf(4282962380L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFC71585.
     */
    public final static int MEDIUM_VIOLET_RED = TypeUtil.toInt(Long.valueOf(4291237253L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF191970.
     */
    public final static int MIDNIGHT_BLUE = TypeUtil.toInt(Long.valueOf(4279834992L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF5FFFA.
     */
    public final static int MINT_CREAM = TypeUtil.toInt(Long.valueOf(4294311930L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFE4E1.
     */
    public final static int MISTY_ROSE = TypeUtil.toInt(Long.valueOf(4294960353L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFE4B5.
     */
    public final static int MOCCASIN = TypeUtil.toInt(Long.valueOf(4294960309L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFDEAD.
     */
    public final static int NAVAJO_WHITE = TypeUtil.toInt(Long.valueOf(4294958765L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF000080.
     */
    public final static int NAVY = TypeUtil.toInt(Long.valueOf(4278190208L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFDF5E6.
     */
    public final static int OLD_LACE = TypeUtil.toInt(Long.valueOf(4294833638L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF808000.
     */
    public final static int OLIVE = TypeUtil.toInt(Long.valueOf(4286611456L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF6B8E23.
     */
    public final static int OLIVE_DRAB = TypeUtil.toInt(Long.valueOf(4285238819L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFA500.
     */
    public final static int ORANGE = TypeUtil.toInt(Long.valueOf(4294944000L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF4500.
     */
    public final static int ORANGE_RED = TypeUtil.toInt(Long.valueOf(4294919424L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDA70D6.
     */
    public final static int ORCHID = TypeUtil.toInt(Long.valueOf(4292505814L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFEEE8AA.
     */
    public final static int PALE_GOLDENROD = TypeUtil.toInt(Long.valueOf(4293847210L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF98FB98.
     */
    public final static int PALE_GREEN = TypeUtil.toInt(Long.valueOf(4288215960L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFAFEEEE.
     */
    public final static int PALE_TURQUOISE = TypeUtil.toInt(Long.valueOf(4289720046L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDB7093.
     */
    public final static int PALE_VIOLET_RED = TypeUtil.toInt(Long.valueOf(4292571283L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFEFD5.
     */
    public final static int PAPAYA_WHIP = TypeUtil.toInt(Long.valueOf(4294963157L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFDAB9.
     */
    public final static int PEACH_PUFF = TypeUtil.toInt(Long.valueOf(4294957753L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFCD853F.
     */
    public final static int PERU = TypeUtil.toInt(Long.valueOf(4291659071L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFC0CB.
     */
    public final static int PINK = TypeUtil.toInt(Long.valueOf(4294951115L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFDDA0DD.
     */
    public final static int PLUM = TypeUtil.toInt(Long.valueOf(4292714717L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFB0E0E6.
     */
    public final static int POWDER_BLUE = TypeUtil.toInt(Long.valueOf(4289781990L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF800080.
     */
    public final static int PURPLE = TypeUtil.toInt(Long.valueOf(4286578816L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF0000.
     */
    public final static int RED = TypeUtil.toInt(Long.valueOf(4294901760L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFBC8F8F.
     */
    public final static int ROSY_BROWN = TypeUtil.toInt(Long.valueOf(4290547599L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF4169E1.
     */
    public final static int ROYAL_BLUE = TypeUtil.toInt(Long.valueOf(4282477025L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF8B4513.
     */
    public final static int SADDLE_BROWN = TypeUtil.toInt(Long.valueOf(4287317267L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFA8072.
     */
    public final static int SALMON = TypeUtil.toInt(Long.valueOf(4294606962L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF4A460.
     */
    public final static int SANDY_BROWN = TypeUtil.toInt(Long.valueOf(4294222944L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF2E8B57.
     */
    public final static int SEA_GREEN = TypeUtil.toInt(Long.valueOf(4281240407L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFF5EE.
     */
    public final static int SEA_SHELL = TypeUtil.toInt(Long.valueOf(4294964718L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFA0522D.
     */
    public final static int SIENNA = TypeUtil.toInt(Long.valueOf(4288696877L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFC0C0C0.
     */
    public final static int SILVER = TypeUtil.toInt(Long.valueOf(4290822336L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF87CEEB.
     */
    public final static int SKY_BLUE = TypeUtil.toInt(Long.valueOf(4287090411L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF6A5ACD.
     */
    public final static int SLATE_BLUE = TypeUtil.toInt(Long.valueOf(4285160141L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF708090.
     */
    public final static int SLATE_GRAY = TypeUtil.toInt(Long.valueOf(4285563024L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFAFA.
     */
    public final static int SNOW = TypeUtil.toInt(Long.valueOf(4294966010L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF00FF7F.
     */
    public final static int SPRING_GREEN = TypeUtil.toInt(Long.valueOf(4278255487L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF4682B4.
     */
    public final static int STEEL_BLUE = TypeUtil.toInt(Long.valueOf(4282811060L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFD2B48C.
     */
    public final static int TAN = TypeUtil.toInt(Long.valueOf(4291998860L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF008080.
     */
    public final static int TEAL = TypeUtil.toInt(Long.valueOf(4278222976L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFD8BFD8.
     */
    public final static int THISTLE = TypeUtil.toInt(Long.valueOf(4292394968L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFF6347.
     */
    public final static int TOMATO = TypeUtil.toInt(Long.valueOf(4294927175L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF40E0D0.
     */
    public final static int TURQUOISE = TypeUtil.toInt(Long.valueOf(4282441936L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFEE82EE.
     */
    public final static int VIOLET = TypeUtil.toInt(Long.valueOf(4293821166L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF5DEB3.
     */
    public final static int WHEAT = TypeUtil.toInt(Long.valueOf(4294303411L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFFFF.
     */
    public final static int WHITE = TypeUtil.toInt(Long.valueOf(4294967295L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFF5F5F5.
     */
    public final static int WHITE_SMOKE = TypeUtil.toInt(Long.valueOf(4294309365L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FFFFFF00.
     */
    public final static int YELLOW = TypeUtil.toInt(Long.valueOf(4294967040L), 10);

    /**
     * Gets a system-defined color that has an ARGB value of #FF9ACD32.
     */
    public final static int YELLOW_GREEN = TypeUtil.toInt(Long.valueOf(4288335154L), 10);

}
