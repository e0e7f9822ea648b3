package com.aspose.ocr.internal;

/// <summary>
/// Activation function applied to a single value.
/// </summary>
public interface ActivationFunction
{
	/// <summary>
	/// Method to calculate activation function result.
	/// </summary>
	double apply(double x);
}
