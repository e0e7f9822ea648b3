package com.aspose.ocr.internal;

/**
 * The 0 to 3 values match the ICC intent codes that ProfileTransform adds to tag signatures.
 */
public final class RenderingIntent extends EnumBase{
    static {
        EnumBase.register(new PlainEnumInfo(RenderingIntent.class, Integer.class) {
            {
                addValue("Perceptual", 0L);
                addValue("RelativeColorimetric", 1L);
                addValue("Saturation", 2L);
                addValue("AbsoluteColorimetric", 3L);
                addValue("Undefined", 1061109567L);
            }
        });
    }

    private RenderingIntent() {
    }
}
