package com.aspose.ocr.internal;

/// <summary>
/// Factory for generating activation functions.
/// </summary>
public class ActivationFactory
{
	/// <summary>
	/// Returns a scaled activation function.
	/// </summary>
	///
	public static ActivationFunction scaled(double scale)
	{
		return new ScaledActivation(scale);
	}

	/// <summary>
	/// Returns an identity activation function.
	/// </summary>
	///
	public static ActivationFunction identity()
	{
		return new IdentityActivation();
	}

	/// <summary>
	/// Returns a sigmoid activation function.
	/// </summary>
	///
	public static ActivationFunction sigmoid(double steepness)
	{
		return new SigmoidActivation(steepness);
	}

	/// <summary>
	/// Creates an activation function by type: 0 - sigmoid, 1 - scaled.
	/// </summary>
	public static ActivationFunction create(int type, Object[] parameters)
	{
		// Type 0 reads parameters[0] as the sigmoid steepness, type 1 reads it as the scale
		// factor. Each case needs a Double at index 0; otherwise it throws ClassCastException,
		// NullPointerException or ArrayIndexOutOfBoundsException.
		switch (type)
		{
			case 0:
				return sigmoid((Double) parameters[0]);
			case 1:
				return scaled(((Double) parameters[0]).doubleValue());
			default:
				// Any other type code, including the identity function, has no creator here.
				throw new IllegalArgumentException("Cannot find applicable creator.");
		}
	}
}
