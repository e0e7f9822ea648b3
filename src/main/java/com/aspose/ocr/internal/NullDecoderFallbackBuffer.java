package com.aspose.ocr.internal;

public final class NullDecoderFallbackBuffer extends DecoderFallbackBuffer {
	
	@Override
	public int getRemaining() {
		return 0;
	}

	
	@Override
	public boolean fallback(byte[] bytesUnknown, int index) {
		throw new DecoderFallbackException(null, bytesUnknown, index);
	}

	
	@Override
	public char getNextChar() {
		return '\u0000';
	}
}
