/*
 * Passes a raster through a filter and returns the filter's result.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.filters.Filter;

public class FilterApplier
{
    public static ArgbRaster applyFilter(final Filter filter, final ArgbRaster pixelGrid) {
        return filter.apply(pixelGrid);
    }
}
