package com.aspose.ocr.internal;

/**
 * Represents a parameter passed to an image encoder.
 *
 */
public final class EncoderParameter implements Disposable {
    /**
     * Fields have no setters here, so they keep their default values unless set elsewhere in the
     * class.
     */
    private EncoderParameterId parameterId;
    private int numberOfValues;
    private int valueType;
    private int valueSize;

    /**
     * Gets the <code>EncoderParameterId</code> object of this <code>EncoderParameter</code> object.
     */
    public EncoderParameterId getParameterId() {
        return parameterId;
    }

    /**
     * Gets the size in bytes of the value associated with this
     * <code>EncoderParameter</code> object.
     */
    public int getValueSize() {
        return valueSize;
    }

    /**
     * Gets the number of elements in the array that is indexed by the <code>Value</code> property.
     */
    public int getNumberOfValues() {
        return numberOfValues;
    }

    /**
     * Gets the data type of the requested parameter.
     */
    public int getValueType() {
        return valueType;
    }

    /**
     * Releases the resources of this <em>EncoderParameter</em> object.
     */
    private void release(boolean disposing) {
    }

    /**
     * Performs a release or reset operation of the entity assiciated with this object.
     */
    @Override
    public void dispose() {
        release(true);
    }

}
