package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class NullReferenceException
 extends
NullPointerException {
	
	/**
	 * Instantiates a new null reference exception.
	 */
	public NullReferenceException() {
		// Extends NullPointerException so existing NPE handlers still catch it.
		super("Object reference not set to an instance of an object.");
    }

	/**
	 * Instantiates a new null reference exception.
	 *
	 * @param message the message
	 */
	public NullReferenceException(String message) {
		super(message);
    }
}
