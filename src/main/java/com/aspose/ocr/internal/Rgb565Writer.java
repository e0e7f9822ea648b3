/*
 * An Int16Writer variant whose only change is that convertColor delegates to ColorMaps.toRgb565.
 */
package com.aspose.ocr.internal;

public class Rgb565Writer extends Int16Writer {

    public Rgb565Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected int convertColor(int color) {
        return ColorMaps.toRgb565(color);
    }
}
