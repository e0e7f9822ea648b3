/*
 * Hands out a fixed replacement string, one char at a time, in place of undecodable bytes.
 * fallback arms the buffer and rewinds it to the start, getNextChar then returns the string's
 * chars until it yields '\0', and reset disarms it.
 */
package com.aspose.ocr.internal;

public final class ReplacementDecoderFallbackBuffer extends DecoderFallbackBuffer {
	private boolean active;
    private int position;
	private String replacement;

	/**
	 * Initializes a new instance of the
	 * {@link ReplacementDecoderFallbackBuffer} class.
	 * 
	 * @param fallback
	 *            an object of {@link EncoderReplacementFallback}.
	 */
	public ReplacementDecoderFallbackBuffer(EncoderReplacementFallback fallback) {
		if (fallback == null) {
			throw new ArgumentNullException("fallback");
		}
		replacement = fallback.getReplacement();
		position = 0;
	}

	@Override
	public int getRemaining() {
		return (active) ? replacement.length() - position : 0;
	}

	@Override
	public boolean fallback(byte[] bytesUnknown, int index) {
		if (bytesUnknown == null) {
			throw new ArgumentNullException("bytesUnknown");
		}

		// A new fallback is refused while chars of the previous replacement are still unread,
		// unless reset was called first.
		if (active && getRemaining() != 0)
			throw new ArgumentException("Reentrant Fallback method invocation occured. It might be because either this FallbackBuffer is incorrectly shared by multiple threads, invoked inside Encoding recursively, or Reset invocation is forgotten.");
		// index may equal the array length; only values above it, or negative ones, are rejected.
		if ((index < 0) || (bytesUnknown.length < index)) {
			throw new ArgumentOutOfRangeException("index");
		}

		active = true;
		position = 0;
		// An empty replacement yields false because there is nothing to substitute.
		return (replacement.length() > 0);
	}

	@Override
	public char getNextChar() {
		if (!active)
			return '\0';
		if (position >= replacement.length())
			return '\0';
		return replacement.charAt(position++);
	}

	@Override
	public void reset() {
		active = false;
		position = 0;
	}
}
