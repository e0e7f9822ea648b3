package com.aspose.ocr.internal;

/**
 * The exception that is thrown when a decoder fallback operation fails.
 */
public final class DecoderFallbackException extends ArgumentException
{
	private byte[] bytesUnknown;
	/**
	 * -1 means no position was given; only the three-argument constructor sets index and
	 * bytesUnknown.
	 */
	private int index = -1;

	public DecoderFallbackException() {
		this("Value does not fall within the expected range.");
	}

	public DecoderFallbackException(String message) {
		super(message);
	}

	public DecoderFallbackException(String message, byte[] bytesUnknown,
									int index) {
		super(message);
		this.bytesUnknown = bytesUnknown;
		this.index = index;
	}
}
