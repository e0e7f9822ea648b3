package com.aspose.ocr.internal;

/** 
 Weighted Neuron
*/
public class WeightedNeuron implements Neuron
{
	/** 
	 Number of the neuron's inputs.
	*/
	private int _inputCount = 0;
	/** 
	 Neuron's activation function instance.
	*/
	private ActivationFunction _activation = null;
	/** 
	 The weights.
	*/
	private double[] _weights = null;
	/** 
	 The bias value.
	*/
	private double _bias = 0.0;
	/** 
	 Neuron's output value.
	*/
	private double _output = 0.0;
	/** 
	 Neuron's summary value.
	*/
	private double _sum = 0.0;
	/**
	 * Not read or written anywhere in this class.
	 */
	private double _spare = 0.0;
	/** 
	 Indicates whether the neuron's weights are learnable.
	*/
	private boolean _weightsLearnable = true;
	private boolean _biasLearnable = true;

	/** 
	 Initializes a new instance of the {@link WeightedNeuron}  class.
	 
	 @param inputs   The inputs count.
	 @param function The activation function.
	*/
	public WeightedNeuron(int inputs, ActivationFunction function)
	{
		this._inputCount = inputs;
		this._activation = function;
		// The weight count is fixed here, and computeSum requires inputs of exactly this length.
		this._weights = new double[inputs];
	}

	/** 
	 Gets weights of a neuron.
	*/
	@Override
	public double[] getWeights()
	{
		// Returns the live array, so callers that write into it change the neuron's weights
		// directly.
		return this._weights;
	}

	/** 
	 Gets bias of a neuron.
	*/
	@Override
	public double getBias()
	{
		return this._bias;
	}
	@Override
	public void setBias(double value)
	{
		this._bias = value;
	}

	/** 
	 It calculates the neuron's sum, but does not calculate the activation function.
	 
	 @param inputVector The input vector.
	 @return The neuron's sum.
	*/
	@Override
	public double computeSum(double[] inputVector)
	{
		// A length mismatch throws instead of reading past either array.
		if (inputVector.length != this._weights.length)
		{
			throw new IllegalArgumentException("inputVector.Length != _weights.Length");
		}

		// The sum starts from the bias and is kept, so getSum reflects the latest computeSum call.
		this._sum = this._bias;
		for (int i = 0; i < inputVector.length; ++i)
		{
			this._sum += inputVector[i] * this._weights[i];
		}

		return this._sum;
	}

	/** 
	 Activates the neuron.
	 
	 @param inputVector Input values vector.
	 @return The neuron's output.
	*/
	@Override
	public double activate(double[] inputVector)
	{
		// Stores the activated value; getSum still returns the value before activation.
		this._output = this._activation.apply(this.computeSum(inputVector));

		return this._output;
	}

	/** 
	 Gets the neuron's output.
	*/
	@Override
	public double getOutput()
	{
		return this._output;
	}

	/** 
	 Sets the neuron's output.
	*/
	@Override
	public void setOutput(double value)
	{
		this._output = value;
	}
	/** 
	 Gets the neuron's sum.
	*/
	@Override
	public double getSum()
	{
		return this._sum;
	}
	@Override
	public void setActivation(ActivationFunction function)
	{
		this._activation = function;
	}
	@Override
	public void setWeightsLearnable(boolean value)
	{
		this._weightsLearnable = value;
	}
	@Override
	public void setBiasLearnable(boolean value)
	{
		this._biasLearnable = value;
	}
}
