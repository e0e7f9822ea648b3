/*
 * Step activation driven by three Float parameters: the threshold, the value returned above it and
 * the value returned below it, all defaulting to 0.
 */
package com.aspose.ocr.activation;

import com.aspose.ocr.network.core.ActivationFunction;
import com.aspose.ocr.network.core.NetworkException;

public class ThresholdFunction implements ActivationFunction {
	private float threshold = 0.0f;
	private float aboveValue = 0.0f;
	private float belowValue = 0.0f;
	
	public void setParameters(Object[] prms)
	{
		try
		{
			threshold = (float)prms[0];
			aboveValue = (float)prms[1];
			belowValue = (float)prms[2];
		}
		catch (Exception e)
		{
			throw new NetworkException("Wrong parameters in ThresholdFunction");
		}
	}
	
	public float activate(float arg)
	{
		// Input exactly at the threshold passes through, so threshold 0, above 1 and below -1 map
		// 0.5 to 1, -2 to -1 and 0 to 0.
		if(arg == threshold)
			return arg;
		else
			if(arg > threshold)
				return aboveValue;
			else
				return belowValue;
	}
}
