package com.aspose.ocr.internal;

/**
 * Provides a failure-handling mechanism, called a <i>fallback</i>, for an
 * encoded byte sequence that cannot be converted to a Unicode character. Its
 * buffer throws a <tt>DecoderFallbackException</tt> instead of substituting
 * the undecodable bytes. This class cannot be inherited.
 * 
 */
public final class EncoderReplacementFallbackHolder extends DecoderFallback {
	@Override
	public int getMaxCharCount() {
		// Its buffer throws instead of supplying characters, so zero characters are produced per
		// invalid sequence.
		return 0;
	}

	@Override
	public DecoderFallbackBuffer createFallbackBuffer() {
		return new NullDecoderFallbackBuffer();
	}

	@Override
	public boolean equals(Object value) {
		// All instances behave alike, so equality is by type alone and the hash is constant.
		return value instanceof EncoderReplacementFallbackHolder;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
