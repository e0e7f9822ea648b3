/*
 * Encoder fallback buffer that never substitutes: fallback throws EncoderFallbackException with
 * the character and index, so nothing stays pending.
 */
package com.aspose.ocr.internal;

public final class NullEncoderFallbackBuffer extends EncoderFallbackBuffer
{
	
	@Override
	public int getRemaining()
	{
		return 0;
	}

	
	@Override
	public boolean fallback(char charUnknownHigh, int index)
	{
		throw new EncoderFallbackException(null, charUnknownHigh, index);
	}

	
	@Override
	public char getNextChar()
	{
		return 0;
	}
}
