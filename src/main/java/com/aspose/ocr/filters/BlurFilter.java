/*
 * Wraps a MajorityFilter behind the public Filter type; the size property and apply both pass
 * straight through to the engine created in the constructor.
 */
package com.aspose.ocr.filters;

import com.aspose.ocr.internal.MajorityFilter;
import com.aspose.ocr.internal.ArgbRaster;

public class BlurFilter extends Filter
{
	public int getSize(){ return engine.getSize();}
	public void setSize(int value){ engine.setSize(value);}

	private MajorityFilter engine;

	public BlurFilter(int size)
	{
		engine= new MajorityFilter(size);
	}

	@Override
	public ArgbRaster apply(ArgbRaster pg)
	{
		return engine.apply(pg);
	}
}
