package com.aspose.ocr.internal;

/**
 * Applies softmax across the whole layer, so each output depends on every neuron's weighted sum,
 * not only its own.
 */
public class SoftmaxLayer extends NeuronLayer
{
	/**
	 * Initializes a new instance of the SoftmaxLayer class
	 * 
	 * @param neuronsCount  Layer's neurons count
	 * @param inputsCount  Layer's inputs count
	 */
	public SoftmaxLayer(int inputsCount, int neuronsCount)
	{
		// create each neuron in neurons array
		this.neurons = new Neuron[neuronsCount];
		for (int i = 0; i < neuronsCount; i++)
		{
			// Each neuron gets a probability function tied to this layer and its own index.
			WeightedProbability probability = new WeightedProbability(this, i);
			this.neurons[i] = new WeightedNeuron(inputsCount, probability);
		}
	}
	/**
	 * Computes the output vector of the layer.
	 * 
	 * @param input  The input vector.
	 * @return {@code double[]}
	 */
	@Override
	public double[] compute(double[] input)
	{
		// compute each neuron in neurons array
		double[] e = new double[this.neurons.length];
		double sum = 0;
		for (int i = 0; i < this.neurons.length; i++)
		{
			// Exponentials of the raw weighted sums are summed first, because every output needs
			// the total before it can be divided.
			e[i] = MathUtil.exp(this.neurons[i].computeSum(input));
			sum += e[i];
		}

		double[] result = new double[this.neurons.length];
		for (int j = 0; j < this.neurons.length; j++)
		{
			// Outputs are non-negative and add up to 1; for sums 0 and ln 3 the exponentials are 1
			// and 3, giving 0.25 and 0.75.
			result[j] = e[j] / sum;
			// The value is stored back on the neuron so later reads of that neuron see the softmax
			// result.
			this.neurons[j].setOutput(result[j]);
		}

		return result;
	}
}
