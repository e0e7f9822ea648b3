/*
 * Builds DoubleFunction instances. Scale, identity and sigmoid can be created directly, and
 * sigmoid or scale can also be created by a numeric index with boxed arguments.
 */
package com.aspose.ocr.internal;

public class FunctionFactory {
    public static DoubleFunction createScale(double levelPercentage) {
        return new ScaleFunction(levelPercentage);
    }

    public static DoubleFunction createIdentity() {
        return new IdentityFunction();
    }

    public static DoubleFunction createSigmoid(double factor) {
        return new SigmoidFunction(factor);
    }

    /**
     * Index 0 yields a sigmoid and index 1 a scale, each reading arguments[0] as a Double.
     * Identity has no index, any other index throws IllegalArgumentException, and a non-Double
     * first argument throws ClassCastException.
     */
    public static DoubleFunction create(int index, Object[] arguments) {
        DoubleFunction result;
        switch (index) {
            case 0: result = createSigmoid((Double) arguments[0]); break;
            case 1: result = createScale(((Double) arguments[0]).doubleValue()); break;
            default: throw new IllegalArgumentException("Cannot find applicable creator.");
        }

        return result;
    }
}
