/*
 * Defines a single-method mapping from one double value to another.
 */
package com.aspose.ocr.internal;

public interface DoubleFunction {
    double apply(double x);
}
