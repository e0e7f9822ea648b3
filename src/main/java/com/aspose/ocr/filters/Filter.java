/*
 * Base type for the public filters, where apply maps one ArgbRaster to a result raster.
 */
package com.aspose.ocr.filters;

import com.aspose.ocr.internal.ArgbRaster;

public abstract class Filter
{
	abstract public ArgbRaster apply(ArgbRaster pg);
}
