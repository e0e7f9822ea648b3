/*
 * Composite whose compose writes nothing to dstOut for any input rasters.
 */
package com.aspose.ocr.internal;

import java.awt.image.Raster;
import java.awt.image.WritableRaster;

final class NoOpComposite extends CompositeBase
{
    public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
    }

}
