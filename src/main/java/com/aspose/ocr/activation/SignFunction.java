/*
 * Sign activation via Math.signum: -1 for negative input, 1 for positive and 0 for zero;
 * parameters are ignored.
 */
package com.aspose.ocr.activation;

import com.aspose.ms.lang.Operators;
import com.aspose.ocr.network.core.ActivationFunction;

public class SignFunction implements ActivationFunction {
	public void setParameters(Object[] prms)
	{
	}
	
	public float activate(float arg)
	{
		return Operators.unboxFloat(Math.signum(arg));
	}
}
