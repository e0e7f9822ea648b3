package com.aspose.ocr.internal;

/**
 * Provides a buffer that can be used to iterate through the characters a
 * fallback handler uses when it cannot convert an input character into an
 * encoded byte sequence. The {@link #getNextChar() getNextChar()} and
 * {@link #fallback(char, int) fallback(char, int)} methods enable the encoder
 * or the fallback handler to prepare what to return for a specific unencodable
 * original character.
 */
public abstract class EncoderFallbackBuffer {
	protected EncoderFallbackBuffer() {
	}

	/**
	 * Gets the number of characters in the current fallback buffer that remain
	 * to be encoded before returning control to the <tt>Encoder</tt> or
	 * <tt>EncoderFallback</tt> object.
	 * 
	 * @return the number of characters.
	 */
	public abstract int getRemaining();

	/**
	 * Causes the fallback mechanism to choose a specified character as the
	 * substitute character for an unencodable original character.
	 * 
	 * @param substituteChar
	 *            a substitute character.
	 * @param index
	 *            an index of the original character.
	 * @return {@code true} if the buffer contents are recognized; otherwise
	 *         {@code false}.
	 */
	public abstract boolean fallback(char substituteChar, int index);

	/**
	 * Retrieves the next character in the fallback buffer and advances the
	 * buffer position by one character.
	 *
	 * @return the next character in the fallback buffer or {@code \0}.
	 */
	public abstract char getNextChar();

	/**
	 * Resets the buffer by consuming all remaining characters.
	 * 
	 */
	public void reset() {
		while (getNextChar() != '\u0000')
			;
	}
}
