package com.aspose.ocr.internal;

/**
 * Raised when an image codec fails to read or write a frame.
 */
public class CodecException extends ImageException {
    public CodecException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause, such as the IOException caught in CodecWriter.
     */
    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
