package com.aspose.ocr.internal;

public class ColorConverter {
    /**
     * Only argb 0 maps to ColorSpace2.empty.
     */
    public static ColorSpace2 toSystemColor(Color2 source) {
        return source.isEmpty() ? ColorSpace2.empty : ColorSpace2.fromArgb(source.getArgb());
    }
}
