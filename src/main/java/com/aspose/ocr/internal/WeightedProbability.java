/*
 * Softmax-style activation for one neuron: exp(value) divided by itself plus exp of every other
 * neuron's output in scores.
 */
package com.aspose.ocr.internal;

public class WeightedProbability implements ActivationFunction {
    private Layer scores = null;
    private int index = 0;

    public WeightedProbability(Layer scores, int index) {
        this.scores = scores;
        this.index = index;
    }

    @Override
    public double apply(double value) {
        // The neuron at index is skipped, since value stands in for it. With value 0 and two other
        // outputs of 0, the result is 1 / 3.
        double numerator = MathUtil.exp(value);
        double result = numerator;

        for (int i = 0; i < scores.getNeurons().length; i++) {
            if (i != index) {
                result += MathUtil.exp(scores.getNeurons()[i].getOutput());
            }
        }

        return numerator / result;
    }
}
