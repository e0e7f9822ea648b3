package com.aspose.ocr.internal;

/**
 * Represents an encoding of ASCII (7 bit) character set.
 * 
 */
public class AsciiEncoding extends SingleByteEncoding {
	public AsciiEncoding() {
		super(20127);
	}

	@Override
	protected byte encodeChar(char ch) {
		// Anything above 127 becomes '?'; e.g. 'é' (233) encodes as 63.
		return ch > 127 ? (byte) '?' : (byte) ch;
	}

	@Override
	protected char decodeByte(byte b) {
		// Masking with 0xFF reads the byte as unsigned; e.g. byte -61 is 195 and decodes as '?'.
		return (b & 0xFF) > 127 ? '?' : (char) (b & 0xFF);
	}
}
