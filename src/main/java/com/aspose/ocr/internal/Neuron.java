package com.aspose.ocr.internal;

/** 
 Interface which should implement any neuron type.
*/
public interface Neuron
{
	/** 
	 Gets weights of a neuron.
	*/
	double[] getWeights();
	/** 
	 Gets bias of a neuron.
	*/
	double getBias();
	/**
	 * Sets the bias added to the weighted sum.
	 */
	void setBias(double value);

	/** 
	 It calculates the neuron's sum, but does not calculate the activation function.
	 
	 @param inputVector The input vector.
	 @return The neuron's sum.
	*/
	double computeSum(double[] inputVector);

	/** 
	 Activates the neuron.
	 
	 @param inputVector Input values vector.
	 @return The neuron's output.
	*/
	double activate(double[] inputVector);

	/** 
	 Sets the neuron's output.
	*/
	void setOutput(double value);
	/** 
	 Gets the neuron's output.
	*/
	double getOutput();
	/** 
	 Gets the neuron's sum.
	 */
	double getSum();

	/**
	 * Replaces the function used by later calls to activate.
	 */
	void setActivation(ActivationFunction function);

	/**
	 * Stores the flag for whether weights may change during training.
	 */
	void setWeightsLearnable(boolean value);

	void setBiasLearnable(boolean value);
}
