package com.aspose.ocr.internal;

/**
 * A layer that owns one neuron per output; compute fills the output vector in neuron order.
 */
public class NeuronLayer implements Layer
{
	protected Neuron[] neurons = null;
	protected double[] outputs = null;
	/**
	 * Constructor for subclasses that create their own neurons
	 */
	NeuronLayer()
	{
	}
	/**
	 * Initializes a new instance of the NeuronLayer class
	 * 
	 * @param neuronsCount  Layer's neurons count
	 * @param inputsCount  Layer's inputs count
	 * @param actFunction  Activation function of neurons of the layer
	 */
	public NeuronLayer(int inputsCount, int neuronsCount, ActivationFunction actFunction)
	{
		// create each neuron in neurons array
		this.neurons = new Neuron[neuronsCount];
		for (int i = 0; i < neuronsCount; i++)
		{
			this.neurons[i] = new WeightedNeuron(inputsCount, actFunction);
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
		// A fresh array is made on every call, so an array returned earlier is not overwritten by
		// a later call.
		this.outputs = new double[this.neurons.length];

		// compute each neuron in neurons array
		for (int i = 0; i < this.neurons.length; i++)
		{
			this.outputs[i] = this.neurons[i].activate(input);
		}

		return this.outputs;
	}
	@Override
	public Neuron[] getNeurons()
	{
	  return this.neurons;
	}
}
