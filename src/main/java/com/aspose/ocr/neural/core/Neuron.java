package com.aspose.ocr.neural.core;

import com.aspose.ocr.network.core.ActivationFunction;

import java.util.List;

/**
 * A neuron: weights, a bias and an activation function applied to their weighted sum.
 */
public interface Neuron {
	void setDimension(int dimension);

	void setActivation(ActivationFunction activation);

	float[] getWeights();

	void setWeights(List w);

	void setBias(Float bias);

	float weightedSum(float[] input);

	float activate(float[] input);
}
