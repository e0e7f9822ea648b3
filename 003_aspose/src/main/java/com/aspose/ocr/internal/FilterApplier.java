package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

public class FilterApplier
{
    /**
     * Returns whatever the filter produces for the given grid.
     */
    public static PixelGrid2 applyFilter(final Filter filter, final PixelGrid2 pixelGrid) {
        return filter.apply(pixelGrid);
    }
}
