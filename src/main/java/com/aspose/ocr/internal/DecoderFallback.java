package com.aspose.ocr.internal;

/**
 * Provides a failure-handling mechanism, called a <i>fallback</i>, for an
 * encoded byte sequence that cannot be converted to a Unicode character. This
 * class is used with encodings.
 * 
 */
public abstract class DecoderFallback {
	/**
	 * Shared instances hold no per-call state; each decode gets a fresh buffer from
	 * createFallbackBuffer.
	 */
	static DecoderFallback nullFallback = new EncoderReplacementFallbackHolder();
	static DecoderFallback replacementFallback = new EncoderReplacementFallback();
	/**
	 * U+FFFD is the Unicode replacement character; only package code reaches this one.
	 */
	static DecoderFallback unicodeReplacementFallback = new EncoderReplacementFallback(
			"\uFFFD");

	protected DecoderFallback() {
	}

	/**
	 * Provides the fallback operation that throws an exception instead of transforming
	 * the undecodable byte sequence.
	 *
	 * @return a <tt>DecoderFallback</tt> instance that throws a
	 *         <tt>DecoderFallbackException</tt> in place of undecodable byte
	 *         sequences.
	 */
	public static DecoderFallback getNullFallback() {
		// The returned fallback's buffer throws DecoderFallbackException on the first undecodable
		// byte sequence.
		return nullFallback;
	}

	/**
	 * Gets the maximum number of characters the current
	 * <tt>DecoderFallback</tt> object can return for each invalid byte sequence
	 * that it encounters.
	 *
	 * @return the maximum number of characters.
	 */
	public abstract int getMaxCharCount();

	/**
	 * Gets a <tt>DecoderFallback</tt> instance
	 * 
	 * @return a <tt>DecoderFallback</tt> instance.
	 */
	public static DecoderFallback getReplacementFallback() {
		return replacementFallback;
	}

	static DecoderFallback getUnicodeReplacementFallback() {
		return unicodeReplacementFallback;
	}

	/**
	 * Creates a fallback buffer for a decoding operation.
	 *
	 * @return a <tt>DecoderFallbackBuffer</tt> instance.
	 */
	public abstract DecoderFallbackBuffer createFallbackBuffer();
}
