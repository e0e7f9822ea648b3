/*
 * Delegates apply to a NoiseRemovalFilter that is held through the Filter type, with no settings
 * of its own.
 */
package com.aspose.ocr.filters;

import com.aspose.ocr.internal.NoiseRemovalFilter;
import com.aspose.ocr.internal.ArgbRaster;

public class RemoveNoiseFilter extends Filter
{
	private Filter engine;

	public RemoveNoiseFilter()
	{
		engine= new NoiseRemovalFilter();
	}

	@Override
	public ArgbRaster apply(ArgbRaster pg)
	{
		return engine.apply(pg);
	}
}
