package com.aspose.ocr.internal;

/**
 * Represents the exception that is thrown when an encoder fallback operation
 * fails.
 */
public final class EncoderFallbackException extends ArgumentException {
	private char charUnknown;
	/**
	 * -1 means no position was given; the no-argument constructor also leaves charUnknown as '\0'.
	 */
	private int index = -1;

	public EncoderFallbackException() {
		super("Value does not fall within the expected range.");
	}

	public EncoderFallbackException(String message, char charUnknown, int index) {
		super(message);
		this.charUnknown = charUnknown;
		this.index = index;
	}
}
