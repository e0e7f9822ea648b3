package com.aspose.ocr.neural.neuron;

import com.aspose.ocr.network.core.ActivationFunction;
import com.aspose.ocr.network.core.NetworkException;

import java.util.List;

public class Neuron implements com.aspose.ocr.neural.core.Neuron {
    private float[] weights = null;
    private ActivationFunction activation = null;
    /**
     * Starts at zero, and setBias may replace it with null, which makes weightedSum throw when it
     * unboxes the value.
     */
    private Float bias = 0f;
    private float spare = 0;
    private float output = 0;
    /**
     * Set by activate and never read or reset in the code shown.
     */
    private boolean activated = false;

    /**
     * Initialize weights array
     *
     * @param {Number} dimension Count of weights
     */
    public void setDimension(int dimension) {
        weights = new float[dimension];
    }

    /**
     * Set activation function
     *
     * @param {com.aspose.ocr.network.core.ActivationFunction} activation
     */
    public void setActivation(ActivationFunction activation) {
        this.activation = activation;
    }

    /**
     * Returns weights
     *
     * @return {float[]} weights of neuron
     */
    public float[] getWeights() {
        return weights;
    }

    /**
     * Set weights
     *
     * @param {java.util.List} w
     */
    public void setWeights(List w) {
        // Replaces any array from setDimension, so the dimension becomes the list size. Each
        // element must be a Float, or the cast throws.
        weights = new float[w.size()];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = (float) w.get(i);
        }
    }

    /**
     * Set bias value for neuron
     *
     * @param {Number} bias
     */
    public void setBias(Float bias) {
        this.bias = bias;
    }

    /**
     * Weighted sum elements of neuron with elements of input vector
     *
     * @param {float[]} input
     * @return {Number} Weighted sum
     */
    public float weightedSum(float[] input) {
        if (this.weights == null) {
            throw new NetworkException("Dimension of neuron doesn't set");
        }

        if (this.weights.length != input.length) {
            throw new NetworkException(
                    "Input vector and neurons dimension couldn't be different");
        }

        // The running total is kept in the field, so after each call output holds the last sum
        // before activation.
        this.output = this.bias;

        for (int i = 0; i < this.weights.length; i++) {
            // Example: weights {0.5, 2}, input {2, 1}, bias 1 gives 1 + 1 + 2 = 4.
            this.output += this.weights[i] * input[i];
        }
        return this.output;
    }

    /**
     * Calculate weighted sum and execute activation function for it
     *
     * @param {float[]} input
     * @return {Number} Output of activation function
     */
    public float activate(float[] input) {
        if (this.activation == null) {
            throw new NetworkException("Set activation function of neuron");
        }

        // The flag is set before the sum is taken, so it stays true even when weightedSum throws.
        this.activated = true;
        return this.activation.activate(this.weightedSum(input));
    }
}
