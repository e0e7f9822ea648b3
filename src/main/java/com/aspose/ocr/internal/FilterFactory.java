/*
 * Creates a LumaFilter and returns it as an ImageSourceFilter, passing the color count through
 * unchanged.
 */
package com.aspose.ocr.internal;

public class FilterFactory {
    public static ImageSourceFilter createFilter(int reducedColors) {
        return new LumaFilter(reducedColors);
    }
}
