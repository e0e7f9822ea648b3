/*
 * Hyperbolic tangent activation with outputs in (-1, 1), where alpha (default 1) scales the input;
 * setParameters reads alpha from a Float at prms[0] or throws NetworkException.
 */
package com.aspose.ocr.activation;

import com.aspose.ocr.network.core.ActivationFunction;
import com.aspose.ocr.network.core.NetworkException;

public class TanhFunction implements ActivationFunction {
	private float alpha = 1.0f;
	
	public void setParameters(Object[] prms)
	{
		try
		{
			alpha = (float)prms[0];
		}
		catch (Exception e)
		{
			throw new NetworkException("prms[0] is NOT float alpha, but should be");
		}
	}
	
	public float activate(float arg)
	{
		return (float)Math.tanh(alpha * arg);
	}
}
