/*
 * Logistic sigmoid shifted down by 0.5, so outputs lie in (-0.5, 0.5) and activate(0) is 0; alpha,
 * default 1, sets the slope.
 */
package com.aspose.ocr.activation;

import com.aspose.ocr.network.core.ActivationFunction;
import com.aspose.ocr.network.core.NetworkException;

public class ShiftedSigmoidFunction implements ActivationFunction {
	private float alpha = 1.0f;
	
	public void setParameters(Object[] prms)
	{
		try
		{
			// prms[0] must be a Float; any other type, null or an empty array ends in
			// NetworkException.
			alpha = (float)prms[0];
		}
		catch (Exception e)
		{
			throw new NetworkException("prms[0] is NOT float alpha, but should be");
		}
	}
	
	public float activate(float arg)
	{
		return (float)(1.0 / (1.0 + Math.exp(-alpha * arg)) - 0.5D);
	}
}
