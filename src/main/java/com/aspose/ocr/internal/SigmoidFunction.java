/*
 * Applies the logistic curve 1/(1+e^(-steepness*x)): input 0 gives 0.5, and a larger steepness
 * makes the rise around 0 sharper.
 */
package com.aspose.ocr.internal;

class SigmoidFunction implements DoubleFunction {
    private double steepness = 1;

    SigmoidFunction(double factor) {
        steepness = factor;
    }

    @Override
    public double apply(double value) {
        return 1 / (1 + MathUtil.exp(-1 * steepness * value));
    }
}
