/*
 * Identity activation: activate returns its input unchanged, and setParameters ignores its
 * argument.
 */
package com.aspose.ocr.activation;

import com.aspose.ocr.network.core.ActivationFunction;

public class LinearFunction implements ActivationFunction {
	public void setParameters(Object[] prms)
	{
	}
	
	public float activate(float arg)
	{
		return arg;
	}
}
