/*
 * Builds a layered feed-forward network from a configuration or from a binary stream, and runs
 * inputs through it. The constructor can derive the layer layout from a stack of two-layer
 * networks. It then creates the layers for a type 0 network or a type 1 softmax network, and fills
 * the weights from an initializer and from that stack. predict passes each layer's output to the
 * next layer. read parses the stored per-neuron records, constructs a network from a derived
 * config, and then overwrites its activations, biases, learnable flags and weights.
 */
package com.aspose.ocr.internal;

/** 
 Neural network implementation.
*/
public class NeuralNetwork implements Network
{
	private Parameterized<Network> sourceNetworks = null;
	/** 
	 List which contains layers.
	*/
	private Layer[] _layers = null;
	/** 
	 Type of the network.
	*/
	private int _networkType = 0;

	NeuralNetwork()
	{
	}

	/** 
	 Initializes a new instance of the {@link NeuralNetwork}  class.
	 
	 @param config Configuration of the network.
	*/
	public NeuralNetwork(NetworkConfig config)
	{
		this._networkType = config.getNetworkType();
		// When a stack is given without a layout, the layout is derived and written back into
		// config. The input size is the size of the first member's first layer, each layer size is
		// the neuron count of that member's second layer, and every layer gets sigmoid(1.0).
		if ((config.getNetworks() != null) && (config.getLayerStructure() == null))
		{
			config.setInputDimension(config.getNetworks()[0].getLayers()[0].getNeurons().length);
			config.setLayerStructure(new int[config.getNetworks().length]);
			config.setLayerFunctions(new ActivationFunction[config.getNetworks().length]);
			ActivationFunction sigmoid = ActivationFactory.sigmoid(1.0);
			for (int idx = 0; idx < config.getNetworks().length; ++idx)
			{
				if (config.getNetworks()[idx].getLayers().length != 2)
				{
					throw new IllegalArgumentException("rbmStack contains networks which doesn\'t contain exactly two layers");
				}

				config.getLayerFunctions()[idx] = sigmoid;
				config.getLayerStructure()[idx] = config.getNetworks()[idx].getLayers()[1].getNeurons().length;
			}
		}

		sourceNetworks = config.getTrainingAlgorithm();

		switch (config.getNetworkType())
		{
			// standard network
			case 0:
				// Type 0 chains the layers: each layer after the first takes the previous layer's
				// neuron count as its input count.
				this._layers = new Layer[config.getLayerStructure().length];
				this._layers[0] = new NeuronLayer(config.getInputDimension(), config.getLayerStructure()[0], config.getLayerFunctions()[0]);
				for (int i = 1; i < config.getLayerStructure().length; ++i)
				{
					this._layers[i] = new NeuronLayer(_layers[i - 1].getNeurons().length, config.getLayerStructure()[i], config.getLayerFunctions()[i]);
				}

				break;
			// network with a softmax output layer
			case 1:
				// For type 1 the softmax layer either replaces the last configured layer or is
				// appended after it. With layout {10, 5}, replacing gives NeuronLayer(input,10)
				// then SoftmaxLayer(10, output). Appending gives NeuronLayer(input,10),
				// NeuronLayer(10,5), then SoftmaxLayer(5, output).
				this._layers = new Layer[config.getLayerStructure().length + (config.isReplaceSoftmaxFromRight() ? 0 : 1)];
				this._layers[0] = new NeuronLayer(config.getInputDimension(), config.getLayerStructure()[0], config.getLayerFunctions()[0]);
				for (int i = 1; i < config.getLayerStructure().length; ++i)
				{
					if (i == config.getLayerStructure().length - 1 && config.isReplaceSoftmaxFromRight())
					{
						this._layers[i] = new SoftmaxLayer(config.getLayerStructure()[i - 1], config.getOutputDimension());
					}
					else
					{
						this._layers[i] = new NeuronLayer(_layers[i - 1].getNeurons().length, config.getLayerStructure()[i], config.getLayerFunctions()[i]);
					}
				}

				if (!config.isReplaceSoftmaxFromRight())
				{
					this._layers[config.getLayerStructure().length] = new SoftmaxLayer(config.getLayerStructure()[config.getLayerStructure().length - 1], config.getOutputDimension());
				}

				break;
		}

		// The initializer is asked for one value per bias and then one per weight, neuron by
		// neuron and layer by layer, so the draw order is fixed.
		if (config.getWeightInitializer() != null)
		{
			for (int layerIdx = 0; layerIdx < this._layers.length; ++layerIdx)
			{
				for (int neuronIdx = 0; neuronIdx < this._layers[layerIdx].getNeurons().length; ++neuronIdx)
				{
					this._layers[layerIdx].getNeurons()[neuronIdx].setBias(config.getWeightInitializer().getValue());
					for (int idx = 0; idx < this._layers[layerIdx].getNeurons()[neuronIdx].getWeights().length; ++idx)
					{
						this._layers[layerIdx].getNeurons()[neuronIdx].getWeights()[idx] = config.getWeightInitializer().getValue();
					}
				}
			}
		}

		// Stack weights are applied after the initializer and overwrite its values for as many
		// leading layers as the stack has members. The biases and weights come from each member's
		// second layer.
		if (config.getNetworks() != null)
		{
			for (int layerIdx = 0; layerIdx < config.getNetworks().length; ++layerIdx)
			{
				for (int neuronIdx = 0; neuronIdx < this._layers[layerIdx].getNeurons().length; ++neuronIdx)
				{
					this._layers[layerIdx].getNeurons()[neuronIdx].setBias(config.getNetworks()[layerIdx].getLayers()[1].getNeurons()[neuronIdx].getBias());
					for (int idx = 0; idx < this._layers[layerIdx].getNeurons()[neuronIdx].getWeights().length; ++idx)
					{
						this._layers[layerIdx].getNeurons()[neuronIdx].getWeights()[idx] = config.getNetworks()[layerIdx].getLayers()[1].getNeurons()[neuronIdx].getWeights()[idx];
					}
				}
			}
		}
	}

	/** 
	 Gets layer array of the network.
	*/
	@Override
	public Layer[] getLayers()
	{
		return _layers;
	}

	/** 
	 Predicts values by given input.
	 
	 @param inputs Doubles array which will be passed to the network.
	 @return Doubles array which contains network`s output.
	*/
	@Override
	public double[] predict(double [] inputs)
	{
		// Each layer's output array becomes the next layer's input, and the last layer's output is
		// returned.
		double[] outputs = inputs;
		for (int i = 0; i < this._layers.length; ++i)
		{
			outputs = this._layers[i].compute(outputs);
		}

		return outputs;
	}

	/** 
	 Reads a network from the binary reader.
	*/
	public static Predictor read(BinaryReader reader) {
		// The stream starts with the input size, then the layer count, then one neuron count per
		// layer.
		int inputDimension = reader.readInt();

		int layersCount = reader.readInt();
		ObjectList<Integer> neuronsCount = new ObjectList<Integer>();
		for (int i = 0; i < layersCount; i++)
		{
			neuronsCount.add(reader.readInt());
		}

		boolean hasSoftmaxLayer = false;

		IndexedList<ActivationFunction[]> activations = new ObjectList<ActivationFunction[]>();
		IndexedList<double []> biases = new ObjectList<double []>();
		IndexedList<boolean []> weightsLearnable = new ObjectList<boolean []>();
		IndexedList<boolean []> biasLearnable = new ObjectList<boolean []>();
		IndexedList<IndexedList<double []>> weights = new ObjectList<IndexedList<double []>>();
		for (int i = 0; i < layersCount; i++)
		{
			activations.add(new ActivationFunction[neuronsCount.get(i)]);
			biases.add(new double[neuronsCount.get(i)]);
			weights.add(new ObjectList<double[]>());
			weightsLearnable.add(new boolean[neuronsCount.get(i)]);
			biasLearnable.add(new boolean[neuronsCount.get(i)]);

			// Each neuron record holds, in order: a weights-learnable flag, a bias-learnable flag,
			// an activation id, an argument count, that many double arguments, the bias, and then
			// one weight per input.
			for (int k = 0; k < neuronsCount.get(i); k++)
			{
				weightsLearnable.get(i)[k] = reader.readBoolean();
				biasLearnable.get(i)[k] = reader.readBoolean();
				int activationID = reader.readInt();
				int argsCount = reader.readInt();
				Object[] args = new Object[argsCount];

				for (int argIndex = 0; argIndex < argsCount; argIndex++)
				{
					args[argIndex] = reader.readDouble();
				}

				// activation id 2 marks a softmax layer
				if (activationID != 2)
				{
					activations.get(i)[k] = ActivationFactory.create(activationID, args);
				}
				else
				{
					// A neuron with id 2 in any layer switches the whole network to the softmax
					// type, and that neuron is given an identity function.
					hasSoftmaxLayer = true;
					activations.get(i)[k] = ActivationFactory.identity();
				}

				biases.get(i)[k] = reader.readDouble();

				// First-layer neurons read inputDimension weights, and later ones read the
				// previous layer's neuron count. For example, a second layer after a 100-neuron
				// first layer reads 100 weights per neuron.
				if (i == 0)
				{
					weights.get(i).add(new double[inputDimension]);
				}
				else
				{
					weights.get(i).add(new double[neuronsCount.get(i - 1)]);
				}
				for (int w = 0; w < weights.get(i).get(k).length; w++)
				{
					weights.get(i).get(k)[w] = reader.readDouble();
				}
			}
		}

		// Layers are constructed with identity functions, and the stored per-neuron activations
		// are assigned after construction.
		ActivationFunction[] layerActivations = new ActivationFunction[neuronsCount.size()];
		for (int q = 0; q < neuronsCount.size(); q++)
		{
			layerActivations[q] = ActivationFactory.identity();
		}

		NetworkConfig config = new NetworkConfig();
		config.setNetworkType(hasSoftmaxLayer ? 1 : 0);
		config.setInputDimension(inputDimension);
		config.setLayerFunctions(layerActivations);
		int[] layerStructure = new int[neuronsCount.size()];
		for (int i = 0; i < layerStructure.length; i++)
		{
			layerStructure[i] = neuronsCount.get(i);
		}
		config.setLayerStructure(layerStructure);
		config.setOutputDimension(neuronsCount.get(neuronsCount.size() - 1));
		// With a softmax id present, the last stored layer is itself built as the softmax layer.
		// It takes the previous layer's count as input and its own count as output, so counts
		// {100, 10} give NeuronLayer(input,100) and SoftmaxLayer(100,10).
		config.setReplaceSoftmaxFromRight(hasSoftmaxLayer);
		Network network = new NeuralNetwork(config);
		for (int layerIndex = 0; layerIndex < network.getLayers().length; layerIndex++)
		{
			for (int neuronIndex = 0; neuronIndex < network.getLayers()[layerIndex].getNeurons().length; neuronIndex++)
			{
				network.getLayers()[layerIndex].getNeurons()[neuronIndex].setWeightsLearnable(weightsLearnable.get(layerIndex)[neuronIndex]);
				network.getLayers()[layerIndex].getNeurons()[neuronIndex].setBiasLearnable(biasLearnable.get(layerIndex)[neuronIndex]);
				network.getLayers()[layerIndex].getNeurons()[neuronIndex].setBias(biases.get(layerIndex)[neuronIndex]);
				if (layerIndex < network.getLayers().length - 1)
				{
					network.getLayers()[layerIndex].getNeurons()[neuronIndex].setActivation(activations.get(layerIndex)[neuronIndex]);
				}
				else
				{
					// When the network has a softmax layer, the last layer's activations are left
					// as constructed.
					if (!hasSoftmaxLayer)
					{
						network.getLayers()[layerIndex].getNeurons()[neuronIndex].setActivation(activations.get(layerIndex)[neuronIndex]);
					}
				}
				for (int w = 0; w < network.getLayers()[layerIndex].getNeurons()[neuronIndex].getWeights().length; w++)
				{
					network.getLayers()[layerIndex].getNeurons()[neuronIndex].getWeights()[w] = weights.get(layerIndex).get(neuronIndex)[w];
				}
			}
		}

		return network;
	}
}
