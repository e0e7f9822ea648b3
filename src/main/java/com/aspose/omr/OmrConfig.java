/*
 * Holds the options that page data extraction reads: a fill-fraction threshold limited by its
 * setter to 0 through 1, and a white-pixel trimming flag that starts true.
 */
package com.aspose.omr;

import com.aspose.ocr.internal.ObjectUtils;

public class OmrConfig {
    private double fillThreshold;
    private boolean trimWhitePixels = true;

    public OmrConfig() {
        fillThreshold = ObjectUtils.toDouble(0.52, 14);
    }

    public boolean getTrimWhitePixels() {
        return trimWhitePixels;
    }

    public void setTrimWhitePixels(boolean value) {
        trimWhitePixels = value;
    }

    public double getFillThreshold() {
        return fillThreshold;
    }

    /**
     * Сколько % в зачеркнутом полигоне надо закрасить, чтобы бралось значение ответа с него
     */
    public void setFillThreshold(double value) {
        // Both ends are allowed: 0 and 1 pass, while -0.01 or 1.01 throw and leave the old value
        // in place.
        if (value < 0 || value > 1)
            throw new IllegalArgumentException("Value should be in the 0-1 range");
        fillThreshold = value;
    }
}
