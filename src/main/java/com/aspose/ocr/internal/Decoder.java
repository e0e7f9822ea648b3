package com.aspose.ocr.internal;

/**
 * Converts a sequence of <tt>byte</tt>s encoded using a specific encoding into
 * a sequence of Unicode characters.
 * 
 */
public abstract class Decoder {
	/**
	 * By default undecodable bytes are replaced with "?"; setFallback swaps this and rejects null.
	 */
	private DecoderFallback fallback = new EncoderReplacementFallback();
	private DecoderFallbackBuffer fallbackBuffer;

	protected Decoder() {
	}

	/**
	 * Sets <tt>DecoderFallback</tt> for invalid bytes.
	 * 
	 * @param value
	 *            a <tt>DecoderFallback</tt> value.
	 */
	public void setFallback(DecoderFallback value) {
		if (value == null)
			throw new ArgumentNullException();
		fallback = value;
		// Drops the buffer tied to the previous fallback.
		fallbackBuffer = null;
	}

	/**
	 * Calculates the number of characters produced by decoding a sequence of
	 * bytes using the current <tt>Decoder</tt> and the specified <tt>byte</tt>
	 * array.
	 * 
	 * @param buffer
	 *            a <tt>byte</tt> array.
	 * @param index
	 *            the starting index.
	 * @param count
	 *            number of bytes.
	 * @return the number of characters.
	 */
	public abstract int getCharCount(byte[] buffer, int index, int count);

	/**
	 * Decodes a sequence of bytes using the current <tt>Decoder</tt> and the
	 * specified <tt>byte</tt> array.
	 * 
	 * @param bytes
	 *            a <tt>byte</tt> array.
	 * @param byteIndex
	 *            the starting index.
	 * @param byteCount
	 *            the number of bytes.
	 * @param chars
	 *            a <tt>char</tt> array.
	 * @param charIndex
	 *            the starting character index.
	 * @return number decoded characters.
	 */
	public abstract int getChars(byte[] bytes, int byteIndex, int byteCount,
								 char[] chars, int charIndex);

	/**
	 * Calculates the number of characters produced by decoding a sequence of
	 * bytes using the current <tt>Decoder</tt> and the specified <tt>byte</tt>
	 * array.
	 * 
	 * @param buffer
	 *            a <tt>byte</tt> array.
	 * @param index
	 *            the starting index.
	 * @param count
	 *            number of bytes.
	 * @param flush
	 *            whether to reset the decoder state first.
	 * @return the number of characters.
	 */
	public int getCharCount(byte[] buffer, int index, int count, boolean flush) {
		// Resetting first discards fallback state left over from an earlier call.
		if (flush)
			reset();

		return getCharCount(buffer, index, count);
	}

	/**
	 * Decodes a sequence of bytes using the current <tt>Decoder</tt> and the
	 * specified <tt>byte</tt> array after validating the arguments.
	 * 
	 * @param bytes
	 *            a <tt>byte</tt> array.
	 * @param byteIndex
	 *            the starting index.
	 * @param byteCount
	 *            the number of bytes.
	 * @param chars
	 *            a <tt>char</tt> array.
	 * @param charIndex
	 *            the starting character index.
	 * @param flush
	 *            whether to reset the decoder state first.
	 * @return number decoded characters.
	 */
	public int getChars(byte bytes[], int byteIndex, int byteCount,
						char chars[], int charIndex, boolean flush) {
		// Arguments are checked before reset, so invalid input leaves the decoder state unchanged.
		validateBytes(bytes, byteIndex, byteCount);
		validateChars(chars, charIndex);

		if (flush)
			reset();

		return getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	/**
	 * Resets the <tt>Decoder</tt>'s fallback buffer, if any.
	 *
	 */
	public void reset() {
		if (fallbackBuffer != null)
			fallbackBuffer.reset();
	}

	/**
	 * charIndex must point inside chars, so an empty chars array is always rejected.
	 */
	private void validateChars(char[] chars, int index) {
		if (chars == null)
			throw new ArgumentNullException("chars");

		if (index < 0 || chars.length <= index)
			throw new ArgumentOutOfRangeException("charIndex");
	}

	private void validateBytes(byte[] bytes, int index, int count) {
		if (bytes == null)
			throw new ArgumentNullException("bytes");

		// byteIndex must point inside the array, so an empty array fails here even when byteCount
		// is zero.
		if (index < 0 || bytes.length <= index)
			throw new ArgumentOutOfRangeException("byteIndex");

		// The range may end exactly at the array end; e.g. length 10, index 4: count 6 passes,
		// count 7 fails.
		if (count < 0 || bytes.length < index + count)
			throw new ArgumentOutOfRangeException("byteCount");
	}
}
