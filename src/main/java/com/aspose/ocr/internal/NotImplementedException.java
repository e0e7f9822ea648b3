package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class NotImplementedException
 extends
ImageException {
	
	/**
	 * Instantiates a new not implemented exception.
	 */
	public NotImplementedException() {
		// Extends ImageException, so it is caught wherever that type is handled.
		super("The method or operation is not implemented");
    }

	/**
	 * Instantiates a new not implemented exception.
	 *
	 * @param message the message
	 */
	public NotImplementedException(String message) {
		super(message);
    }

	/**
	 * Instantiates a new not implemented exception.
	 *
	 * @param message the message
	 * @param cause the cause
	 */
	public NotImplementedException(String message, Throwable cause) {
		super(message, cause);
    }
}
