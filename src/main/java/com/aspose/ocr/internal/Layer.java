package com.aspose.ocr.internal;

/**
 * Contract for a network layer: one output value per neuron.
 */
public interface Layer
{
	/**
	 * Computes the output of the layer with calling {@code
	 * Neuron.activate}
	 * 
	 * @param input  Input vector.
	 * @return {@code double[]}
	 */
	double[] compute(double[] input);
	Neuron[] getNeurons();
}
