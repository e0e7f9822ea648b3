package com.aspose.ocr.neural.layer;

import com.aspose.ocr.network.core.ActivationFunction;
import com.aspose.ocr.network.core.Layer;
import com.aspose.ocr.network.core.LayerKind;
import com.aspose.ocr.neural.core.Neuron;
import com.aspose.ocr.network.core.NeuronFactory;

/**
 * Every neuron in a layer shares one kind, one input size and one activation function.
 */
public class NeuronLayer implements Layer {
    private Neuron[] neurons = null;
    private int inputSize = 0;

    /**
     * Initialize NeuronLayer
     *
     * @param {com.aspose.ocr.network.core.LayerKind} layerKind determine type of neurons in layer
     * @param {Number} inputSize Dimension of input
     * @param {Number} neuronsCount Layer size
     * @param {com.aspose.ocr.network.core.ActivationFunction} activationFunction
     */
    public void initialize(LayerKind layerKind
            , int inputSize
            , int neuronsCount
            , ActivationFunction activationFunction) {
        // Only recorded here. compute passes the input on unchecked, and each neuron rejects a
        // length other than its dimension.
        this.inputSize = inputSize;

        neurons = new Neuron[neuronsCount];
        for (int i = 0; i < neuronsCount; i++) {
            Neuron neuron = NeuronFactory.create(layerKind);
            // Gives each neuron a zeroed weight array of the input size, so a compute before
            // weights are set returns activation(bias) for every neuron.
            neuron.setDimension(inputSize);
            neuron.setActivation(activationFunction);
            neurons[i] = neuron;
        }
    }

    /**
     * Compute values of all neurons in layer
     *
     * @param {float[]} inputVector Input values
     * @return {float[]} Array of current outputs
     */
    public float[] compute(float[] inputVector) {
        // Output i belongs to neuron i, so the output length equals the neuron count.
        float[] res = new float[neurons.length];

        for (int i = 0; i < neurons.length; i++) {
            res[i] = neurons[i].activate(inputVector);
        }
        return res;
    }

    /**
     * Returns the neurons in layer
     *
     * @return {com.aspose.ocr.neural.core.Neuron[]} Array of neurons
     */
    public Neuron[] getNeurons() {
        // Returns the live array, so changes to its neurons change the layer.
        return neurons;
    }
}
