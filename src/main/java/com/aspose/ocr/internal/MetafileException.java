package com.aspose.ocr.internal;

/**
 * A metafile could not be read, written or played.
 */
public class MetafileException extends Exception {

    /**
     * Fixed serial version for this checked exception.
     */
    private static final long serialVersionUID = 1L;

    public MetafileException(String message) {
        super(message);
    }

    public MetafileException(String message, Throwable cause) {
        super(message, cause);
    }
}
