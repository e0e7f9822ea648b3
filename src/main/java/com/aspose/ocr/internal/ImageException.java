package com.aspose.ocr.internal;

/**
 * The exception that is thrown when there is no exception with a
 * task-specific name that applies.
 */
public class ImageException extends ExceptionBase {

	public ImageException(String message) {
		super(message);
		// Both constructors set the same error code once the superclass is built.
		super.setErrorCode(-2146233087);
	}

	public ImageException(String message, Throwable cause) {
		super(message, cause);
		super.setErrorCode(-2146233087);
	}

}
