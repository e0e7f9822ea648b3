/*
 * Supplies a fixed table of named colors as NamedColor constants, all opaque except TRANSPARENT,
 * each built once when the class loads. Each constant wraps a java.awt.Color through the
 * ColorWrapper constructor. copy and clone produce a new NamedColor with the same red, green, blue
 * and alpha, so callers can get a separate instance instead of sharing a constant. Neither class
 * in view overrides equals, so two NamedColor objects compare by identity; compare getColor()
 * values to test for the same color.
 */
package com.aspose.ms.a.drawing;

import java.awt.Color;

// Class for emulation color class behaviour
public class NamedColor extends ColorWrapper {
    /**
     * Each value is packed as 0xRRGGBB; for example fromRgb(0xFF0000) gives red 255, green 0, blue
     * 0 and alpha 255. TRANSPARENT is the only constant built from four components, with alpha 0.
     * Some names share a value (Aqua and Cyan, Fuchsia and Magenta), yet each is its own object
     * and == between them is false. White here is a different object from ColorWrapper.WHITE.
     */
    public static final NamedColor
        TRANSPARENT= new NamedColor(0,0,0,0),
        AliceBlue= fromRgb(0xF0F8FF),
        AntiqueWhite= fromRgb(0xFAEBD7),
        Aqua= fromRgb(0x00FFFF),
        Aquamarine= fromRgb(0x7FFFD4),
        Azure= fromRgb(0xF0FFFF),
        Beige= fromRgb(0xF5F5DC),
        Bisque= fromRgb(0xFFE4C4),
        Black= fromRgb(0x000000),
        BlanchedAlmond= fromRgb(0xFFEBCD),
        Blue= fromRgb(0x0000FF),
        BlueViolet= fromRgb(0x8A2BE2),
        Brown= fromRgb(0xA52A2A),
        BurlyWood= fromRgb(0xDEB887),
        CadetBlue= fromRgb(0x5F9EA0),
        Chartreuse= fromRgb(0x7FFF00),
        Chocolate= fromRgb(0xD2691E),
        Coral= fromRgb(0xFF7F50),
        CornflowerBlue= fromRgb(0x6495ED),
        Cornsilk= fromRgb(0xFFF8DC),
        Crimson= fromRgb(0xDC143C),
        Cyan= fromRgb(0x00FFFF),
        DarkBlue= fromRgb(0x00008B),
        DarkCyan= fromRgb(0x008B8B),
        DarkGoldenrod= fromRgb(0xB8860B),
        DarkGray= fromRgb(0xA9A9A9),
        DarkGreen= fromRgb(0x006400),
        DarkKhaki= fromRgb(0xBDB76B),
        DarkMagenta= fromRgb(0x8B008B),
        DarkOliveGreen= fromRgb(0x556B2F),
        DarkOrange= fromRgb(0xFF8C00),
        DarkOrchid= fromRgb(0x9932CC),
        DarkRed= fromRgb(0x8B0000),
        DarkSalmon= fromRgb(0xE9967A),
        DarkSeaGreen= fromRgb(0x8FBC8F),
        DarkSlateBlue= fromRgb(0x483D8B),
        DarkSlateGray= fromRgb(0x2F4F4F),
        DarkTurquoise= fromRgb(0x00CED1),
        DarkViolet= fromRgb(0x9400D3),
        DeepPink= fromRgb(0xFF1493),
        DeepSkyBlue= fromRgb(0x00BFFF),
        DimGray= fromRgb(0x696969),
        DodgerBlue= fromRgb(0x1E90FF),
        Firebrick= fromRgb(0xB22222),
        FloralWhite= fromRgb(0xFFFAF0),
        ForestGreen= fromRgb(0x228B22),
        Fuchsia= fromRgb(0xFF00FF),
        Gainsboro= fromRgb(0xDCDCDC),
        GhostWhite= fromRgb(0xF8F8FF),
        Gold= fromRgb(0xFFD700),
        Goldenrod= fromRgb(0xDAA520),
        Gray= fromRgb(0x808080),
        Green= fromRgb(0x008000),
        GreenYellow= fromRgb(0xADFF2F),
        Honeydew= fromRgb(0xF0FFF0),
        HotPink= fromRgb(0xFF69B4),
        IndianRed= fromRgb(0xCD5C5C),
        Indigo= fromRgb(0x4B0082),
        Ivory= fromRgb(0xFFFFF0),
        Khaki= fromRgb(0xF0E68C),
        Lavender= fromRgb(0xE6E6FA),
        LavenderBlush= fromRgb(0xFFF0F5),
        LawnGreen= fromRgb(0x7CFC00),
        LemonChiffon= fromRgb(0xFFFACD),
        LightBlue= fromRgb(0xADD8E6),
        LightCoral= fromRgb(0xF08080),
        LightCyan= fromRgb(0xE0FFFF),
        LightGoldenrodYellow= fromRgb(0xFAFAD2),
        LightGray= fromRgb(0xD3D3D3),
        LightGreen= fromRgb(0x90EE90),
        LightPink= fromRgb(0xFFB6C1),
        LightSalmon= fromRgb(0xFFA07A),
        LightSeaGreen= fromRgb(0x20B2AA),
        LightSkyBlue= fromRgb(0x87CEFA),
        LightSlateGray= fromRgb(0x778899),
        LightSteelBlue= fromRgb(0xB0C4DE),
        LightYellow= fromRgb(0xFFFFE0),
        Lime= fromRgb(0x00FF00),
        LimeGreen= fromRgb(0x32CD32),
        Linen= fromRgb(0xFAF0E6),
        Magenta= fromRgb(0xFF00FF),
        Maroon= fromRgb(0x800000),
        MediumAquamarine= fromRgb(0x66CDAA),
        MediumBlue= fromRgb(0x0000CD),
        MediumOrchid= fromRgb(0xBA55D3),
        MediumPurple= fromRgb(0x9370DB),
        MediumSeaGreen= fromRgb(0x3CB371),
        MediumSlateBlue= fromRgb(0x7B68EE),
        MediumSpringGreen= fromRgb(0x00FA9A),
        MediumTurquoise= fromRgb(0x48D1CC),
        MediumVioletRed= fromRgb(0xC71585),
        MidnightBlue= fromRgb(0x191970),
        MintCream= fromRgb(0xF5FFFA),
        MistyRose= fromRgb(0xFFE4E1),
        Moccasin= fromRgb(0xFFE4B5),
        NavajoWhite= fromRgb(0xFFDEAD),
        Navy= fromRgb(0x000080),
        OldLace= fromRgb(0xFDF5E6),
        Olive= fromRgb(0x808000),
        OliveDrab= fromRgb(0x6B8E23),
        Orange= fromRgb(0xFFA500),
        OrangeRed= fromRgb(0xFF4500),
        Orchid= fromRgb(0xDA70D6),
        PaleGoldenrod= fromRgb(0xEEE8AA),
        PaleGreen= fromRgb(0x98FB98),
        PaleTurquoise= fromRgb(0xAFEEEE),
        PaleVioletRed= fromRgb(0xDB7093),
        PapayaWhip= fromRgb(0xFFEFD5),
        PeachPuff= fromRgb(0xFFDAB9),
        Peru= fromRgb(0xCD853F),
        Pink= fromRgb(0xFFC0CB),
        Plum= fromRgb(0xDDA0DD),
        PowderBlue= fromRgb(0xB0E0E6),
        Purple= fromRgb(0x800080),
        Red= fromRgb(0xFF0000),
        RosyBrown= fromRgb(0xBC8F8F),
        RoyalBlue= fromRgb(0x4169E1),
        SaddleBrown= fromRgb(0x8B4513),
        Salmon= fromRgb(0xFA8072),
        SandyBrown= fromRgb(0xF4A460),
        SeaGreen= fromRgb(0x2E8B57),
        SeaShell= fromRgb(0xFFF5EE),
        Sienna= fromRgb(0xA0522D),
        Silver= fromRgb(0xC0C0C0),
        SkyBlue= fromRgb(0x87CEEB),
        SlateBlue= fromRgb(0x6A5ACD),
        SlateGray= fromRgb(0x708090),
        Snow= fromRgb(0xFFFAFA),
        SpringGreen= fromRgb(0x00FF7F),
        SteelBlue= fromRgb(0x4682B4),
        Tan= fromRgb(0xD2B48C),
        Teal= fromRgb(0x008080),
        Thistle= fromRgb(0xD8BFD8),
        Tomato= fromRgb(0xFF6347),
        Turquoise= fromRgb(0x40E0D0),
        Violet= fromRgb(0xEE82EE),
        Wheat= fromRgb(0xF5DEB3),
        White = fromRgb(0xFFFFFF),
        WhiteSmoke= fromRgb(0xF5F5F5),
        Yellow = fromRgb(0xFFFF00),
        YellowGreen = fromRgb(0x9ACD32);

    /**
     * Passes the int to the one-argument Color constructor, which ignores bits above the low 24,
     * so any alpha in the top byte is lost and the result is opaque.
     */
    public NamedColor(int rgb) {
        super(new Color(rgb));
    }

    /**
     * Keeps the caller's alpha; java.awt.Color throws IllegalArgumentException when a component is
     * outside 0 to 255.
     */
    public NamedColor(int red, int green, int blue, int alpha) {
        super(new Color(red, green, blue, alpha));
    }
    /**
     * Static factory used by the constant table; each call returns a new instance.
     */
    public static NamedColor fromRgb(int rgb) {
        return new NamedColor(rgb);
    }

    public void copyTo(NamedColor target) {
        target = new NamedColor(this.getColor().getRGB());
    }

    /**
     * Reads all four components, alpha included, so a copy of TRANSPARENT stays fully transparent
     * instead of turning opaque black.
     */
    public NamedColor copy() {
        Color c = this.getColor();
        NamedColor clone = new NamedColor(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
        this.copyTo(clone);
        return clone;
    }

    /**
     * Returns the result of copy(), so the clone is always a NamedColor with the same components.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

}
