package com.aspose.ocr.network.core;

/**
 * Activation function of a neuron, configured from the parameters listed for it in a network
 * description.
 */
public interface ActivationFunction {
	void setParameters(Object[] prms);

	/**
	 * Maps a neuron's weighted sum to its output.
	 */
	float activate(float arg);
}
