package com.aspose.ocr.internal;

//we accumulate path to use it later
public class SimpleStrokeBuilder extends StrokeBuilder {
    /**
     * Keeps all base-class buffering; nothing is written before a flush.
     */
    public SimpleStrokeBuilder(float strokeWidth, PathSink target, int startStyle, int endStyle, int joinStyle) {
        super(strokeWidth, target, startStyle, endStyle, joinStyle);
    }
}
