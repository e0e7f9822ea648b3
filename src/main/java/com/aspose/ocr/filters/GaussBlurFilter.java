/*
 * Exposes a GaussianBlurFilter as a public Filter, forwarding kernel size, sigma and apply to the
 * single engine built by the constructor.
 */
package com.aspose.ocr.filters;

import com.aspose.ocr.internal.GaussianBlurFilter;
import com.aspose.ocr.internal.ArgbRaster;

public class GaussBlurFilter extends Filter
{
	public int getSize(){ return engine.getKernelSize();}
	public void setSize(int value){ engine.setKernelSize(value);}

	public float getSigm(){ return engine.getSigma();}
	public void setSigm(float value){ engine.setSigma(value);}

	private GaussianBlurFilter engine;

	public GaussBlurFilter()
	{
		engine= new GaussianBlurFilter();
	}

	@Override
	public ArgbRaster apply(ArgbRaster pg)
	{
		return engine.apply(pg);
	}
}
