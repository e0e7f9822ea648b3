package com.aspose.ocr.internal;

/**
 * Gets the value.
 */
public interface ValueSupplier {

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public double getValue();
}
