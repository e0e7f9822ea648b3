package com.aspose.ocr.internal;

/**
 * The outcome of one decoding step: whether it succeeded, how many bytes it produced, and the
 * message of a failure.
 */
public class StateRecord {

    /** True when the step succeeded. */
    public boolean enabled;

    /** Bytes produced. */
    public int count;

    /** Error message of a failed read. */
    public String error;

    /** Message of a failed step. */
    public String label;

    /**
     * Field-by-field copy; both records then refer to the same error and label strings, which
     * cannot change since String is immutable.
     */
    public StateRecord copy() {
        StateRecord copy = new StateRecord();
        copy.enabled = enabled;
        copy.count = count;
        copy.error = error;
        copy.label = label;
        return copy;
    }
}
