package com.aspose.ocr.internal;

/**
 * <tt>EncoderReplacementFallback</tt> class specifies that a replacement string
 * is used in place of an unrecognized byte sequence. This class cannot be
 * inherited.
 */
public final class EncoderReplacementFallback extends DecoderFallback {
	private String replacement;

	public EncoderReplacementFallback() {
		// The default replacement is a single "?".
		this("?");
	}

	/**
	 * Initializes a new instance of the <tt>EncoderReplacementFallback</tt>
	 * class. A parameter specifies the string that is used in place of an
	 * unrecognized byte sequence.
	 * 
	 * @param replacement
	 *            a replacement string.
	 */
	public EncoderReplacementFallback(String replacement) {
		if (replacement == null)
			throw new ArgumentNullException();

		// The flag is true while a high surrogate awaits its low partner. Every malformed case
		// leaves it true, so the check after the loop throws.
		boolean isPrevSurrogate = false;
		for (int i = 0; i < replacement.length(); i++) {
			if (replacement.charAt(i) >= 0xD800
					&& replacement.charAt(i) <= 0xDFFF) {
				if (replacement.charAt(i) >= 0xD800
						&& replacement.charAt(i) <= 0xDBFF) {
					// High surrogate
					if (isPrevSurrogate) {
						// Two high surrogates in a row: the loop stops with the flag still set.
						replacement = "";
						break;
					} else
						isPrevSurrogate = true;
				} else {
					// Low surrogate
					if (isPrevSurrogate) {
						isPrevSurrogate = false;
					} else {
						// A low surrogate with no high one before it is malformed; the set flag
						// makes the later check throw.
						isPrevSurrogate = true;
						break;
					}
				}
			} else if (isPrevSurrogate) {
				// BMP characters after high surrogate
				replacement = "";
				break;
			}
		}

		if (isPrevSurrogate)
			throw new ArgumentException("String contains invalid Unicode code points.");

		this.replacement = replacement;
	}

	/**
	 * Gets the replacement string to use in place of an undecodable byte
	 * sequence.
	 * 
	 * @return a string.
	 */
	public String getReplacement() {
		return replacement;
	}

	/**
	 * Gets the number of characters in the replacement string.
	 * 
	 * @return the number of characters in the replacement string.
	 */
	@Override
	public int getMaxCharCount() {
		return replacement.length();
	}

	/**
	 * Creates a fallback buffer for a decoding operation. Prepares the
	 * fallback's replacement string to be decoded.
	 * 
	 * @return a {@link DecoderFallbackBuffer} instance.
	 */
	@Override
	public DecoderFallbackBuffer createFallbackBuffer() {
		return new ReplacementDecoderFallbackBuffer(this);
	}

	@Override
	public boolean equals(Object value) {
		EncoderReplacementFallback that = (value instanceof EncoderReplacementFallback) ? (EncoderReplacementFallback) value
				: null;
		// Equality and hash both depend only on the replacement text.
		return that != null && StringFormatter.areEqual(replacement, that.replacement);
	}

	@Override
	public int hashCode() {
		return replacement.hashCode();
	}
}
