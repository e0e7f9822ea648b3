/*
 * Picks DirectStrokeBuilder when both the start and the end style are among the five codes
 * accepted by isValidStyle, and SimpleStrokeBuilder otherwise; both receive the same arguments.
 */
package com.aspose.ocr.internal;

public class StrokeBuilderFactory {
    public static StrokeOutput create(float strokeWidth, PathSink target, int startStyle, int endStyle, int joinStyle) {
        if (isValidPair(startStyle, endStyle))
            return new DirectStrokeBuilder(strokeWidth, target, startStyle, endStyle, joinStyle);
        else
            return new SimpleStrokeBuilder(strokeWidth, target, startStyle, endStyle, joinStyle);
    }

    public static boolean isValidPair(int startStyle, int endStyle) {
        return isValidStyle(startStyle) && isValidStyle(endStyle);
    }

    //cap styles that can be drawn directly
    public static boolean isValidStyle(int style) {
        // Any other code, including a negative one, returns false.
        return style == 16 || style == 0 || style == 1
            || style == 2 || style == 3;
    }
}
