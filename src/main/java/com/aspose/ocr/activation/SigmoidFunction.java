/*
 * Logistic sigmoid 1/(1+e^(-alpha*x)) with outputs in (0, 1); activate(0) gives 0.5, and a larger
 * alpha (default 1) steepens the curve.
 */
package com.aspose.ocr.activation;

import com.aspose.ocr.network.core.ActivationFunction;
import com.aspose.ocr.network.core.NetworkException;

public class SigmoidFunction implements ActivationFunction {
	private float alpha = 1.0f;
	
	public void setParameters(Object[] prms)
	{
		try
		{
			// Needs a Float at prms[0]; any other type, null or an empty array becomes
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
		return (float)(1.0 / (1.0 + Math.exp(-1 * alpha * arg)));
	}
}
