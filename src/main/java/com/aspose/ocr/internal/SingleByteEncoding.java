/*
 * Implements the CharsetCodec counting and bulk conversion methods for encodings with exactly one
 * byte per character, leaving subclasses to map a single char or byte.
 */
package com.aspose.ocr.internal;

/**
 * A single-byte encoding: each character is one byte and back. Subclasses map one character or
 * one byte.
 */
public abstract class SingleByteEncoding extends CharsetCodec
{
	protected SingleByteEncoding(int codePage)
	{
		super(codePage);
	}

	protected abstract byte encodeChar(char ch);

	protected abstract char decodeByte(byte b);

	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		return count;
	}

	/**
	 * Fills bytes[byteIndex] through bytes[byteIndex + charCount - 1]; for "AB" with byteIndex 3
	 * it writes bytes[3] and bytes[4] and returns 2.
	 */
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		for (int i = 0; i < charCount; i++)
		{
			bytes[byteIndex + i] = encodeChar(chars[charIndex + i]);
		}
		return charCount;
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		return count;
	}

	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		for (int i = 0; i < byteCount; i++)
		{
			chars[charIndex + i] = decodeByte(bytes[byteIndex + i]);
		}
		return byteCount;
	}

	/**
	 * One above the exact count that getByteCount gives for the same input.
	 */
	@Override
	public int getMaxByteCount(int charCount)
	{
		return charCount + 1;
	}

	@Override
	public int getMaxCharCount(int byteCount)
	{
		return byteCount + 1;
	}
}
