/*
 * Returns its input unchanged, so outputs are unbounded, unlike the other activations.
 */
package com.aspose.ocr.internal;

class IdentityActivation implements ActivationFunction
{
	@Override
	public double apply(double x)
	{
		return x;
	}
}
