/*
 * An Int16Writer variant whose only change is that convertColor delegates to ColorMaps.toRgb555.
 */
package com.aspose.ocr.internal;

public class Rgb555Writer extends Int16Writer {

    public Rgb555Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected int convertColor(int color) {
        return ColorMaps.toRgb555(color);
    }
}
