/*
 * An Int16Writer variant whose only change is that convertColor delegates to ColorMaps.toArgb1555.
 */
package com.aspose.ocr.internal;

public class Argb1555Writer extends Int16Writer {

    public Argb1555Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected int convertColor(int color) {
        return ColorMaps.toArgb1555(color);
    }
}
