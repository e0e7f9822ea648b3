package com.aspose.ocr.filters;

import com.aspose.ocr.internal.NoiseRemovalFilter;
import com.aspose.ocr.internal.PixelGrid2;

public class RemoveNoiseFilter extends Filter
{
	/**
	 * The noise removal work is delegated to a NoiseRemovalFilter; this class only forwards apply
	 * to it.
	 */
	private Filter engine;

	public RemoveNoiseFilter()
	{
		engine= new NoiseRemovalFilter();
	}

	@Override
	public PixelGrid2 apply(PixelGrid2 pg)
	{
		return engine.apply(pg);
	}
}
