/*
 * Holds the spacing before and after one grid section; GridElement hands sections to
 * RegionUtils.spaceRegions and saves them as space_before and space_after.
 */
package com.aspose.omr.elements;

import com.aspose.ocr.internal.ArgumentOutOfRangeException;

public class GridSection
        implements ISpacedArea {

    private float spaceBefore;

    private float spaceAfter;

    @Override
    public float getSpaceBefore() {
        return spaceBefore;
    }

    @Override
    public void setSpaceBefore(float value) {
        // Negative values are rejected, so spacing is never below zero; both values default to
        // zero.
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        spaceBefore = value;
    }

    @Override
    public float getSpaceAfter() {
        return spaceAfter;
    }

    @Override
    public void setSpaceAfter(float value) {
        if (value < 0.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        spaceAfter = value;
    }

}
