package com.aspose.ocr.internal;

/**
 * Holds the list of parameters to pass to an encoder in Image.
 *
 */
public final class EncoderParameters implements Disposable {

    /**
     * May be null; hasParameter treats that as an empty set.
     */
    private EncoderParameter[] parameters;

    /**
     * Gets the array of EncoderParameter objects.
     */
    public EncoderParameter[] getParameters() {
        return parameters;
    }

    /**
     * Performs a release or reset operation of the entity assiciated with this object.
     */
    @Override
    public void dispose() {
        ObjectHelper.consume(this);
    }

}
