package com.aspose.ocr.util;

import com.aspose.ms.a.drawing.NamedColor;
import com.aspose.ocr.geometry.DrColor;

import java.awt.Color;

public class ColorConverter {
    private ColorConverter() {
    }

    public static DrColor normalize(DrColor color) {
        // An empty colour maps to transparent. Any other colour is rebuilt from its ARGB value
        // with alpha kept, then converted back to DrColor.
        return color.isEmpty() ? fromAwtColor(NamedColor.TRANSPARENT.getColor()) : fromAwtColor(new Color(color.toArgb(), true));
    }

    public static DrColor fromAwtColor(Color color) {
        // getRGB packs alpha and RGB into one int.
        return new DrColor(color.getRGB());
    }
}
