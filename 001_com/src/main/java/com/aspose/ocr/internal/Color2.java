package com.aspose.ocr.internal;

/**
 * Immutable 32-bit ARGB colour value; equality and hash code both depend only on the packed int,
 * so two instances with the same bits are interchangeable as map keys.
 */
public class Color2 {
    /**
     * Each palette constant wraps the matching ColorPalette value, so ColorPalette must be
     * initialised before this class's static fields are read.
     */
    public static final Color2 color001 = new Color2(ColorPalette.argbColor001);
    public static final Color2 color002 = new Color2(ColorPalette.argbColor002);
    public static final Color2 color003 = new Color2(ColorPalette.argbColor003);
    public static final Color2 color004 = new Color2(ColorPalette.argbColor004);
    public static final Color2 color005 = new Color2(ColorPalette.argbColor005);
    public static final Color2 color006 = new Color2(ColorPalette.argbColor006);
    public static final Color2 color007 = new Color2(ColorPalette.argbColor007);
    public static final Color2 color008 = new Color2(ColorPalette.argbColor008);
    public static final Color2 color009 = new Color2(ColorPalette.argbColor009);
    public static final Color2 color010 = new Color2(ColorPalette.argbColor010);
    public static final Color2 color011 = new Color2(ColorPalette.argbColor011);
    public static final Color2 color012 = new Color2(ColorPalette.argbColor012);
    public static final Color2 color013 = new Color2(ColorPalette.argbColor013);
    public static final Color2 color014 = new Color2(ColorPalette.argbColor014);
    public static final Color2 color015 = new Color2(ColorPalette.argbColor015);
    public static final Color2 color016 = new Color2(ColorPalette.argbColor016);
    public static final Color2 color017 = new Color2(ColorPalette.argbColor017);
    public static final Color2 color018 = new Color2(ColorPalette.argbColor018);
    public static final Color2 color019 = new Color2(ColorPalette.argbColor019);
    public static final Color2 color020 = new Color2(ColorPalette.argbColor020);
    public static final Color2 color021 = new Color2(ColorPalette.argbColor021);
    public static final Color2 color022 = new Color2(ColorPalette.argbColor022);
    public static final Color2 color023 = new Color2(ColorPalette.argbColor023);
    public static final Color2 color024 = new Color2(ColorPalette.argbColor024);
    public static final Color2 color025 = new Color2(ColorPalette.argbColor025);
    public static final Color2 color026 = new Color2(ColorPalette.argbColor026);
    public static final Color2 color027 = new Color2(ColorPalette.argbColor027);
    public static final Color2 color028 = new Color2(ColorPalette.argbColor028);
    public static final Color2 color029 = new Color2(ColorPalette.argbColor029);
    public static final Color2 color030 = new Color2(ColorPalette.argbColor030);
    public static final Color2 color031 = new Color2(ColorPalette.argbColor031);
    public static final Color2 color032 = new Color2(ColorPalette.argbColor032);
    public static final Color2 color033 = new Color2(ColorPalette.argbColor033);
    public static final Color2 color034 = new Color2(ColorPalette.argbColor034);
    public static final Color2 color035 = new Color2(ColorPalette.argbColor035);
    public static final Color2 color036 = new Color2(ColorPalette.argbColor036);
    public static final Color2 color037 = new Color2(ColorPalette.argbColor037);
    public static final Color2 color038 = new Color2(ColorPalette.argbColor038);
    public static final Color2 color039 = new Color2(ColorPalette.argbColor039);
    public static final Color2 color040 = new Color2(ColorPalette.argbColor040);
    public static final Color2 color041 = new Color2(ColorPalette.argbColor041);
    public static final Color2 color042 = new Color2(ColorPalette.argbColor042);
    public static final Color2 color043 = new Color2(ColorPalette.argbColor043);
    public static final Color2 color044 = new Color2(ColorPalette.argbColor044);
    public static final Color2 color045 = new Color2(ColorPalette.argbColor045);
    public static final Color2 color046 = new Color2(ColorPalette.argbColor046);
    public static final Color2 color047 = new Color2(ColorPalette.argbColor047);
    public static final Color2 color048 = new Color2(ColorPalette.argbColor048);
    public static final Color2 color049 = new Color2(ColorPalette.argbColor049);
    /**
     * These declarations are out of numeric order; static fields initialise top to bottom, which
     * is harmless here because each one only reads ColorPalette.
     */
    public static final Color2 color051 = new Color2(ColorPalette.argbColor051);
    public static final Color2 color052 = new Color2(ColorPalette.argbColor052);
    public static final Color2 color053 = new Color2(ColorPalette.argbColor053);
    public static final Color2 color050 = new Color2(ColorPalette.argbColor050);
    public static final Color2 color054 = new Color2(ColorPalette.argbColor054);
    public static final Color2 color055 = new Color2(ColorPalette.argbColor055);
    public static final Color2 color056 = new Color2(ColorPalette.argbColor056);
    public static final Color2 color057 = new Color2(ColorPalette.argbColor057);
    public static final Color2 color058 = new Color2(ColorPalette.argbColor058);
    public static final Color2 color059 = new Color2(ColorPalette.argbColor059);
    public static final Color2 color060 = new Color2(ColorPalette.argbColor060);
    public static final Color2 color061 = new Color2(ColorPalette.argbColor061);
    public static final Color2 color062 = new Color2(ColorPalette.argbColor062);
    public static final Color2 color063 = new Color2(ColorPalette.argbColor063);
    public static final Color2 color064 = new Color2(ColorPalette.argbColor064);
    public static final Color2 color065 = new Color2(ColorPalette.argbColor065);
    public static final Color2 color066 = new Color2(ColorPalette.argbColor066);
    public static final Color2 color067 = new Color2(ColorPalette.argbColor067);
    public static final Color2 color068 = new Color2(ColorPalette.argbColor068);
    public static final Color2 color069 = new Color2(ColorPalette.argbColor069);
    public static final Color2 color070 = new Color2(ColorPalette.argbColor070);
    public static final Color2 color071 = new Color2(ColorPalette.argbColor071);
    public static final Color2 color072 = new Color2(ColorPalette.argbColor072);
    public static final Color2 color073 = new Color2(ColorPalette.argbColor073);
    public static final Color2 color074 = new Color2(ColorPalette.argbColor074);
    public static final Color2 color075 = new Color2(ColorPalette.argbColor075);
    public static final Color2 color076 = new Color2(ColorPalette.argbColor076);
    public static final Color2 color077 = new Color2(ColorPalette.argbColor077);
    public static final Color2 color078 = new Color2(ColorPalette.argbColor078);
    public static final Color2 color079 = new Color2(ColorPalette.argbColor079);
    public static final Color2 color080 = new Color2(ColorPalette.argbColor080);
    public static final Color2 color081 = new Color2(ColorPalette.argbColor081);
    public static final Color2 color082 = new Color2(ColorPalette.argbColor082);
    public static final Color2 color083 = new Color2(ColorPalette.argbColor083);
    public static final Color2 color084 = new Color2(ColorPalette.argbColor084);
    public static final Color2 color085 = new Color2(ColorPalette.argbColor085);
    public static final Color2 color086 = new Color2(ColorPalette.argbColor086);
    public static final Color2 color087 = new Color2(ColorPalette.argbColor087);
    public static final Color2 color088 = new Color2(ColorPalette.argbColor088);
    public static final Color2 color089 = new Color2(ColorPalette.argbColor089);
    public static final Color2 color090 = new Color2(ColorPalette.argbColor090);
    public static final Color2 color091 = new Color2(ColorPalette.argbColor091);
    public static final Color2 color092 = new Color2(ColorPalette.argbColor092);
    public static final Color2 color093 = new Color2(ColorPalette.argbColor093);
    public static final Color2 color094 = new Color2(ColorPalette.argbColor094);
    public static final Color2 color095 = new Color2(ColorPalette.argbColor095);
    public static final Color2 color096 = new Color2(ColorPalette.argbColor096);
    public static final Color2 color097 = new Color2(ColorPalette.argbColor097);
    public static final Color2 color098 = new Color2(ColorPalette.argbColor098);
    public static final Color2 color099 = new Color2(ColorPalette.argbColor099);
    public static final Color2 color100 = new Color2(ColorPalette.argbColor100);
    public static final Color2 color101 = new Color2(ColorPalette.argbColor101);
    public static final Color2 color102 = new Color2(ColorPalette.argbColor102);
    public static final Color2 color103 = new Color2(ColorPalette.argbColor103);
    public static final Color2 color104 = new Color2(ColorPalette.argbColor104);
    public static final Color2 color105 = new Color2(ColorPalette.argbColor105);
    public static final Color2 color106 = new Color2(ColorPalette.argbColor106);
    public static final Color2 color107 = new Color2(ColorPalette.argbColor107);
    public static final Color2 color108 = new Color2(ColorPalette.argbColor108);
    public static final Color2 color109 = new Color2(ColorPalette.argbColor109);
    public static final Color2 color110 = new Color2(ColorPalette.argbColor110);
    public static final Color2 color111 = new Color2(ColorPalette.argbColor111);
    public static final Color2 color112 = new Color2(ColorPalette.argbColor112);
    public static final Color2 color113 = new Color2(ColorPalette.argbColor113);
    public static final Color2 color114 = new Color2(ColorPalette.argbColor114);
    public static final Color2 color115 = new Color2(ColorPalette.argbColor115);
    public static final Color2 color116 = new Color2(ColorPalette.argbColor116);
    public static final Color2 color117 = new Color2(ColorPalette.argbColor117);
    public static final Color2 color118 = new Color2(ColorPalette.argbColor118);
    public static final Color2 color119 = new Color2(ColorPalette.argbColor119);
    public static final Color2 color120 = new Color2(ColorPalette.argbColor120);
    public static final Color2 color121 = new Color2(ColorPalette.argbColor121);
    public static final Color2 color122 = new Color2(ColorPalette.argbColor122);
    public static final Color2 color123 = new Color2(ColorPalette.argbColor123);
    public static final Color2 color124 = new Color2(ColorPalette.argbColor124);
    public static final Color2 color125 = new Color2(ColorPalette.argbColor125);
    public static final Color2 color126 = new Color2(ColorPalette.argbColor126);
    public static final Color2 color127 = new Color2(ColorPalette.argbColor127);
    public static final Color2 color128 = new Color2(ColorPalette.argbColor128);
    public static final Color2 color129 = new Color2(ColorPalette.argbColor129);
    public static final Color2 color130 = new Color2(ColorPalette.argbColor130);
    public static final Color2 color131 = new Color2(ColorPalette.argbColor131);
    public static final Color2 color132 = new Color2(ColorPalette.argbColor132);
    public static final Color2 color133 = new Color2(ColorPalette.argbColor133);
    public static final Color2 color134 = new Color2(ColorPalette.argbColor134);
    public static final Color2 color135 = new Color2(ColorPalette.argbColor135);
    public static final Color2 color136 = new Color2(ColorPalette.argbColor136);
    public static final Color2 color137 = new Color2(ColorPalette.argbColor137);
    public static final Color2 color138 = new Color2(ColorPalette.argbColor138);
    public static final Color2 color139 = new Color2(ColorPalette.argbColor139);
    public static final Color2 color140 = new Color2(ColorPalette.argbColor140);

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
     * An empty colour maps to ColorSpace2.empty rather than to a transparent black built from argb
     * 0.
     */
    public ColorSpace2 toSystemColor() {
        return ColorConverter.toSystemColor(this);
    }

    @Override
    public String toString() {
        // The value is shown as 8 hex digits, so alpha is always visible, e.g. red at full alpha
        // prints as "DrColor [FFFF0000]".
        return StringFormat.format("DrColor [{0}]", new Object[]{ColorFormatter.toHexString(argb)});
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
