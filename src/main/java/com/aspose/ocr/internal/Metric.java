package com.aspose.ocr.internal;

/**
 * Declares a single accessor that returns a measured value as a double.
 */
public interface Metric {
    double getValue();
}
