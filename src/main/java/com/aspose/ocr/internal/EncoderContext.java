package com.aspose.ocr.internal;

/**
 * Provides a failure-handling mechanism, called a <i>fallback</i>, for a
 * character that cannot be converted to an encoded byte sequence.
 */
public abstract class EncoderContext {

	/**
	 * Shared instances hold no per-call state; each encode gets a fresh buffer from
	 * createFallbackBuffer.
	 */
	static EncoderContext nullFallback = new NullEncoderFallback();
	static EncoderContext replacementFallback = new ReplacementEncoderFallback();
	/**
	 * U+FFFD is the Unicode replacement character; only package code reaches this one.
	 */
	static EncoderContext unicodeReplacementFallback = new ReplacementEncoderFallback(
			"\uFFFD");

	protected EncoderContext() {
	}

	/**
	 * Gets an encoder fallback that throws an exception instead of transforming
	 * the unencodable character.
	 * 
	 * @return an encoder fallback.
	 */
	public static EncoderContext getNullFallback() {
		// The returned fallback's buffer throws EncoderFallbackException on the first unencodable
		// character.
		return nullFallback;
	}

	/**
	 * Gets the maximum number of characters the current
	 * {@link EncoderContext} object can return for each invalid Unicode
	 * character that it encounters.
	 * 
	 * @return the maximum number of characters.
	 */
	public abstract int getMaxCharCount();

	/**
	 * Gets a object that represents an encoder fallback configured to display a
	 * question mark in place of an unencodable character.
	 * 
	 * @return an encoder fallback.
	 */
	public static EncoderContext getReplacementFallback() {
		return replacementFallback;
	}

	/**
	 * Gets an encoder fallback representation of Unicode U+FFFD value.
	 * 
	 * @return an encoder fallback.
	 */
	static EncoderContext getUnicodeReplacementFallback() {
		return unicodeReplacementFallback;
	}

	/**
	 * Creates a fallback buffer for an encoding operation.
	 * 
	 * @return the fallback buffer.
	 */
	public abstract EncoderFallbackBuffer createFallbackBuffer();
}
