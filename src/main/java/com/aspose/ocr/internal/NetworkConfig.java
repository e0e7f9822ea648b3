/*
 * Holds the settings for building a neural network: type, input and output sizes, per-layer sizes
 * and activation functions, weight initializer, training algorithm and sampling options. toString
 * renders them as a multi-line report. The two array getters replace an unset array with a new
 * empty one, so callers can loop over the result without checking for null.
 */
package com.aspose.ocr.internal;

/**
 * Represents network configuration.
 */
public class NetworkConfig
{

	/**
	 * Null until set; the getters then return a new empty array instead of the field.
	 */
	private ActivationFunction[] layerFunctions = null;
	private int[] layerStructure = null;
	private int networkType = 0;
	private int inputDimension = 0;
	private int outputDimension = 0;
	private ValueSupplier weightInitializer = null;
	private Parameterized<Network> trainingAlgorithm = null;
	private boolean stochasticSampling = false;
	private double hardAssignmentThreshold = 0;
	private Network[] networks = null;
	private boolean replaceSoftmaxFromRight = false;

	public int getNetworkType()
	{
		return networkType;
	}

	public void setNetworkType(int value)
	{
		networkType = value;
	}

	/**
	 * Network's input dimension.
	 */
	public int getInputDimension()
	{
		return inputDimension;
	}

	public void setInputDimension(int value)
	{
		inputDimension = value;
	}

	public int getOutputDimension()
	{
		return outputDimension;
	}

	public void setOutputDimension(int value)
	{
		outputDimension = value;
	}

	/**
	 * Structure of the network
	 */
	public int[] getLayerStructure()
	{
		if (layerStructure == null)
		{
			return new int[0];
		}

		// Returns the stored array itself, so changes a caller makes to it also change this
		// config.
		return layerStructure;
	}

	public void setLayerStructure(int[] value)
	{
		// Stores the caller's array without copying; passing null brings back the getter's
		// empty-array result.
		layerStructure = value;
	}

	/**
	 * Functions of the layers.
	 */
	public ActivationFunction[] getLayerFunctions()
	{
		if (layerFunctions == null)
		{
			return new ActivationFunction[0];
		}

		return layerFunctions;
	}

	public void setLayerFunctions(ActivationFunction[] value)
	{
		layerFunctions = value;
	}

	/**
	 * Supplier of the initial weights.
	 */
	public ValueSupplier getWeightInitializer()
	{
		return weightInitializer;
	}

	public Parameterized<Network> getTrainingAlgorithm()
	{
		return trainingAlgorithm;
	}

	public boolean isStochasticSampling()
	{
		return stochasticSampling;
	}

	public double getHardAssignmentThreshold()
	{
		return hardAssignmentThreshold;
	}

	public Network[] getNetworks()
	{
		return networks;
	}

	public boolean isReplaceSoftmaxFromRight()
	{
		return replaceSoftmaxFromRight;
	}

	public void setReplaceSoftmaxFromRight(boolean value)
	{
		replaceSoftmaxFromRight = value;
	}

	/**
	 * Returns string representation.
	 * 
	 * @return {@code String}
	 */
	@Override
	public String toString()
	{
		// Each line ends in CRLF, and object-valued settings go through String.valueOf, so an
		// unset initializer or training algorithm prints as null.
		String s = StringFormatter.concat("NeuralNetworkConfig: " +
		"\r\n", StringFormatter.concat(new String[]
		{ "  NeuralNetworkType = ", String.valueOf(getNetworkType()), "\r\n" }));
		s = StringFormatter.concat(s, StringFormatter.concat(new Object[]
		{ "  InputDimension = ", getInputDimension(), "\r\n" }));
		s = StringFormatter.concat(s, StringFormatter.concat(new Object[]
		{ "  OutputDimension (for softmax) = ", getOutputDimension(), "\r\n" }));
		s = StringFormatter.concat(s, StringFormatter.concat(new String[]
		{ "  WeightInitializer = ", String.valueOf(getWeightInitializer()), "\r\n" }));
		s = StringFormatter.concat(s, StringFormatter.concat(new String[]
		{ "  TrainingAlgorithm = ", String.valueOf(getTrainingAlgorithm()), "\r\n" }));
		s += "  LayerStructure = [";
		// Reads through the null-safe getters, so unset arrays print as empty lists.
		int[] layerStructure = getLayerStructure();
		// A separator is added only between elements, so a structure of 1, 2, 3 prints as [1, 2,
		// 3] with no trailing comma, and an empty one prints as [].
		for (int i = 0; i < layerStructure.length; i++)
		{
			s += StringFormatter.concat(new String[]
			{ String.valueOf(layerStructure[i]), i < layerStructure.length - 1 ? ", " : "" });
		}

		s += "] \r\n";
		s += "  LayerFunctions = [";
		ActivationFunction[] layerFunctions = getLayerFunctions();
		for (int i = 0; i < layerFunctions.length; i++)
		{
			// Each function's toString is called directly, so a null entry in the array throws
			// NullPointerException.
			s += StringFormatter.concat(new String[]
			{ layerFunctions[i].toString(), i < layerFunctions.length - 1 ? ", " : "" });
		}

		s += "] \r\n";
		s = StringFormatter.concat(s, StringFormatter.concat(new Object[]
		{ "  StochasticSampling is ", isStochasticSampling(), "\r\n" }));
		s = StringFormatter.concat(s, StringFormatter.concat(new Object[]
		{ "  HardAssignmentThreshhold = ", getHardAssignmentThreshold(), "\r\n" }));
		s = StringFormatter.concat(s, StringFormatter.concat(new Object[]
		{ "  ReplaceSoftmaxFromRight = ", isReplaceSoftmaxFromRight(), "\r\n" }));
		return s;
	}

}
