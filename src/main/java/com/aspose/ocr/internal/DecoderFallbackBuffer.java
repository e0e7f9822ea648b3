package com.aspose.ocr.internal;

/**
 * Provides a buffer that can be used to iterate through the bytes that a
 * <tt>Decoder</tt> fallback handler uses when it cannot convert an encoded byte
 * sequence. The {@link #getNextChar() getNextChar()} and
 * {@link #fallback(byte[], int) fallback(byte[], int)} methods enable the
 * <tt>Decoder</tt> or the fallback handler to prepare what to return for a
 * specific undecodable byte sequence.
 * 
 */
public abstract class DecoderFallbackBuffer {
	/**
	 * A caller calls fallback, then getNextChar until it returns '\0', so a replacement holding
	 * '\0' ends early there. reset does nothing here, so subclasses that keep position state
	 * override it.
	 */
	protected DecoderFallbackBuffer() {
	}

	/**
	 * Gets the number of characters from a previous fallback buffer that have
	 * yet to be decoded.
	 * 
	 * @return number of characters.
	 */
	public abstract int getRemaining();

	/**
	 * Causes the fallback mechanism to choose a specified byte sequence as the
	 * substitute sequence for a bytes that could not be decoded.
	 * 
	 * @param bytesUnknown
	 *            a byte array.
	 * @param index
	 *            the starting index.
	 * @return {@code true} if the buffer can handle the byte.
	 */
	public abstract boolean fallback(byte[] bytesUnknown, int index);

	/**
	 * Retrieves the next character, if any, in the current fallback byte
	 * sequence and advances the position in the buffer by one character.
	 * 
	 * @return the next character in the buffer; otherwise, {@code \0}.
	 */
	public abstract char getNextChar();

	/**
	 * Resets the buffer; does nothing by default.
	 * 
	 */
	public void reset() {
	}
}
