package com.aspose.ocr.internal;

/**
 * The exception that is thrown when security error occurs
 */
public class SecurityFault extends ImageException {

	public SecurityFault() {
		// Default message when no detail is given; the error code is set by ImageException.
		super("Security error.");
	}

	public SecurityFault(String message) {
		super(message);
	}
}
