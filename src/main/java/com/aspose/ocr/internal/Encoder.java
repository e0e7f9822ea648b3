/*
 * Base for char-to-byte converters: subclasses count and write the bytes, while this class keeps
 * the fallback for unencodable characters, which is a question-mark replacement by default.
 */
package com.aspose.ocr.internal;

/**
 * Converts a set of consecutive characters to bytes. 
 */
public abstract class Encoder  {
 	private EncoderContext fallback = new ReplacementEncoderFallback();
 	private EncoderFallbackBuffer fallbackBuffer;

	protected Encoder() { }
	
	public void setFallback(EncoderContext value) {
		if (value == null)
			throw new ArgumentNullException();
		fallback = value; 
		// Drops the buffer tied to the old fallback, so reset then does nothing until a new buffer
		// exists.
		fallbackBuffer = null;
	}

	public abstract int getByteCount(char[] chars, int index, int count, boolean flush);
 


	public abstract int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex, boolean flush); 

 
	public void reset() {
		if (fallbackBuffer != null)
			fallbackBuffer.reset();
	}
}
