/*
 * Public Filter wrapper around the internal MedianFilter of the same simple name, which is why
 * that type is always written fully qualified here; size and apply are forwarded to it.
 */
package com.aspose.ocr.filters;

import com.aspose.ocr.internal.ArgbRaster;

public class MedianFilter extends Filter
{
	public int getSize(){return engine.getKernelSize();}
	public void setSize(int value){engine.setKernelSize(value);}
	
	private com.aspose.ocr.internal.MedianFilter engine;

	public MedianFilter()
	{
		engine= new com.aspose.ocr.internal.MedianFilter();
	}

	public MedianFilter(int size)
	{
		engine= new com.aspose.ocr.internal.MedianFilter(size);
	}

	@Override
	public ArgbRaster apply(ArgbRaster pg)
	{
		return engine.apply(pg);
	}
}
