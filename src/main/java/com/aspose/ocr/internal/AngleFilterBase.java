package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

/**
 * A filter that also measures an angle of the image it is applied to (the skew detectors);
 * getAngle gives the angle found by the last apply.
 */
public abstract class AngleFilterBase extends Filter
{
    /**
     * Reflects only the most recent apply, so read it before the filter is applied to another
     * image.
     */
    public abstract double getAngle();
}
