/*
 * Computes 1 / (1 + MathUtil.exp(-steepness * x)), so steepness scales x before the exponential.
 */
package com.aspose.ocr.internal;

class SigmoidActivation implements ActivationFunction
{
	private double steepness = 1.0;

	SigmoidActivation(double steepness)
	{
		this.steepness = steepness;
	}

	@Override
	public double apply(double x)
	{
		return 1.0 / (1.0 + MathUtil.exp(-1.0 * steepness * x));
	}
}
