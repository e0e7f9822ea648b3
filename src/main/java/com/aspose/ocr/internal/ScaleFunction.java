package com.aspose.ocr.internal;

/**
 * Multiplies by the factor and then rounds, so results are always whole numbers; factor 0.5 on 3
 * gives 1.5 rounded by MathUtil.round.
 */
class ScaleFunction implements DoubleFunction {
    private double factor = 1;

    ScaleFunction(double levelPercentage) {
        factor = levelPercentage;
    }

    @Override
    public double apply(double value) {
        return MathUtil.round(factor * value);
    }
}
