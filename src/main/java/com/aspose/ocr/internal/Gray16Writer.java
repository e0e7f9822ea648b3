/*
 * An Int16Writer variant whose convertColor averages the red, green and blue bytes, rounds the
 * result to 0..255 and returns that entry of palette256.
 */
package com.aspose.ocr.internal;

public class Gray16Writer extends Int16Writer {

    public Gray16Writer(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }

    @Override
    protected int convertColor(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;

        float v = (r + g + b) / 3f;
        int gray = Math.round(v);

        return ColorPalettes.palette256[gray];
    }
}
