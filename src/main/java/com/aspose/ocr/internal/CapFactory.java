/*
 * Maps a numeric cap type to the CapShape that draws it. q1, q2 and startPts reach only ArcCap,
 * and isStartOfCurve is either handed to the shape or used to pick between two classes.
 */
package com.aspose.ocr.internal;

public class CapFactory {
    public static CapShape create(float lwMm, boolean isStartOfCurve, int capType, int startPts, Resolution dpi, FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4, FloatPoint q1, FloatPoint q2){
        // Types 0, 16, 240 and 255 all give a NoCap. For 17 to 20, true picks the class that works
        // on the path's start segments and false the one for its end, so 19 pairs FlatCapEnd with
        // SquareCapStart and 20 pairs SquareCapEnd with FlatCapStart. Any other value throws
        // IllegalArgumentException.
        switch (capType) {
            case 0:
                return new NoCap();
            case 1:
                return new DoubleEdgeCap(isStartOfCurve, lwMm, dpi, p1, p2, p3, p4);
            case 2:
                return new ArcCap(isStartOfCurve, lwMm, dpi, p1, p2, p3, p4, q1, q2, startPts);
            case 3:
                return new SingleEdgeCap(isStartOfCurve, lwMm, dpi, p1, p2, p3, p4);
            case 16: // 0x10
                return new NoCap();
            case 17: // 0x11
                return isStartOfCurve ? new BevelCapEnd(lwMm, dpi, p1, p2, p3, p4) : new BevelCapStart(lwMm, dpi, p1, p2, p3, p4);
            case 18: // 0x12
                return isStartOfCurve ? new RoundCapEnd(lwMm, dpi, p1, p2, p3, p4) : new RoundCapStart(lwMm, dpi, p1, p2, p3, p4);
            case 19: // 0x13
                return isStartOfCurve ? new FlatCapEnd(lwMm, dpi, p1, p2, p3, p4) : new SquareCapStart(lwMm, dpi, p1, p2, p3, p4);
            case 20: // 0x14
                return isStartOfCurve ? new SquareCapEnd(lwMm, dpi, p1, p2, p3, p4) : new FlatCapStart(lwMm, dpi, p1, p2, p3, p4);
            case 255: // 0xFF
                return new NoCap();
            case 240: // 0xF0
                return new NoCap();
            default:
                throw new IllegalArgumentException("Undefined cap " + capType);
        }
    }
}
