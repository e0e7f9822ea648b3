/*
 * Holds the EncoderParameter array that ImageEncoder scans on save; reset hands the object to
 * Validator.validate.
 */
package com.aspose.ocr.internal;

public final class EncoderParameters implements Closeable {
    private EncoderParameter[] parameters;

    public EncoderParameter[] getParameters() {
        return this.parameters;
    }


    @Override

    public void reset() {
        Validator.validate(this);
    }
}
