/*
 * Implements DoubleFunction by returning its input unchanged.
 */
package com.aspose.ocr.internal;

class IdentityFunction implements DoubleFunction {
    @Override
    public double apply(double x) {
        return x;
    }
}
