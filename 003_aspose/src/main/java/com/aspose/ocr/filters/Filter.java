package com.aspose.ocr.filters;

import com.aspose.ocr.internal.PixelGrid2;

public abstract class Filter
{
	/**
	 * Each filter takes a pixel grid and returns the grid produced by its own engine.
	 */
	abstract public PixelGrid2 apply(PixelGrid2 pg);
}
