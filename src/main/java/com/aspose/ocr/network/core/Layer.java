package com.aspose.ocr.network.core;

import com.aspose.ocr.neural.core.Neuron;

/**
 * A layer of neurons sharing kind, input size and activation; one output per neuron.
 */
public interface Layer {
	/**
	 * Sets up neuronsCount neurons of the given kind, each taking inputSize inputs.
	 */
	void initialize(LayerKind layerKind, int inputSize, int neuronsCount, ActivationFunction activationFunction);

	float[] compute(float[] inputVector);

	Neuron[] getNeurons();
}
