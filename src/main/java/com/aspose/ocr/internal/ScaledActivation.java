/*
 * Multiplies the input by a fixed factor, then passes the product through MathUtil.squash.
 */
package com.aspose.ocr.internal;

class ScaledActivation implements ActivationFunction
{
	private double factor = 1.0;

	ScaledActivation(double factor)
	{
		this.factor = factor;
	}

	@Override
	public double apply(double x)
	{
		return MathUtil.squash(factor * x);
	}
}
