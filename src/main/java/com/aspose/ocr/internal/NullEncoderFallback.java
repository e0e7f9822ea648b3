package com.aspose.ocr.internal;

/**
 * Provides a failure-handling mechanism, called a <i>fallback</i>, for a
 * character that cannot be converted to an encoded byte sequence. This class
 * cannot be inherited.
 * 
 */
public final class NullEncoderFallback extends EncoderContext {
	@Override
	public int getMaxCharCount() {
		// Its buffer throws instead of supplying characters, so the count is zero.
		return 0;
	}

	@Override
	public EncoderFallbackBuffer createFallbackBuffer() {
		return new NullEncoderFallbackBuffer();
	}

	@Override
	public boolean equals(Object value) {
		// All instances behave alike, so equality is by type alone and the hash is constant.
		return value instanceof NullEncoderFallback;
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
