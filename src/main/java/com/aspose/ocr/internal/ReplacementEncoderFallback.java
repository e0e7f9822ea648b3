package com.aspose.ocr.internal;

/**
 * Provides the failure-handling mechanism, called a <i>fallback</i>, for a
 * character that cannot be converted to an encoded byte sequence. The
 * <tt>ReplacementEncoderFallback</tt> class specifies that a replacement string
 * is used in place of an unencodable character. This class cannot be inherited.
 */
public final class ReplacementEncoderFallback extends EncoderContext {
	private String replacement;

	public ReplacementEncoderFallback() {
		// The default replacement is a single "?".
		this("?");
	}

	/**
	 * Initializes a new instance of the <tt>ReplacementEncoderFallback</tt>
	 * class. A parameter specifies the replacement string to use in place of an
	 * unencodable character.
	 * 
	 * @param replacement
	 *            a replacement string.
	 */
	public ReplacementEncoderFallback(String replacement) {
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
	 * Gets the replacement string to use in place of an unencodable character.
	 * 
	 * @return a replacement string.
	 */
	public String getReplacement() {
		return replacement;
	}

	/**
	 * Gets the number of characters in the replacement string.
	 * 
	 * @return the number of characters
	 */
	@Override
	public int getMaxCharCount() {
		return replacement.length();
	}

	/**
	 * Creates a fallback buffer for an encoding operation.
	 * 
	 * @return the fallback buffer.
	 */
	@Override
	public EncoderFallbackBuffer createFallbackBuffer() {
		return new ReplacementEncoderFallbackBuffer(this);
	}

	@Override
	public boolean equals(Object value) {
		ReplacementEncoderFallback that = (value instanceof ReplacementEncoderFallback) ? (ReplacementEncoderFallback) value
				: null;
		// Equality and hash both depend only on the replacement text.
		return that != null && StringFormatter.areEqual(replacement, that.replacement);
	}

	@Override
	public int hashCode() {
		return replacement.hashCode();
	}
}
