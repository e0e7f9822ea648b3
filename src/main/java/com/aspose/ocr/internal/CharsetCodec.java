/*
 * Converts between chars and bytes for one code page. The count, copy, encoder and decoder calls
 * all lead into the two private helpers, encode and decode, which use the charset given at
 * construction. The shared UTF-8 and US-ASCII instances are built once. An instance created
 * without a charset throws NotSupportedException from every conversion that reaches the helpers,
 * so a subclass for such a code page must override the public conversions. The count methods run a
 * full conversion and return its length.
 */
package com.aspose.ocr.internal;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A character encoding, known by its code page. The base works through a Java charset;
 * encodings the platform lacks (such as GB18030 with its own tables) override the conversions.
 */
public class CharsetCodec
{
	private static final CharsetCodec DEFAULT = new CharsetCodec(65001, StandardCharsets.UTF_8);
	private static final CharsetCodec ASCII = new CharsetCodec(20127, StandardCharsets.US_ASCII);

	private final int codePage;
	private final Charset charset;

	protected CharsetCodec(int codePage)
	{
		this(codePage, null);
	}

	protected CharsetCodec(int codePage, Charset charset)
	{
		this.codePage = codePage;
		this.charset = charset;
	}

	/** UTF-8, the encoding used when none is named. */
	public static CharsetCodec getDefault()
	{
		return DEFAULT;
	}

	/** 7-bit ASCII, as used by the text blocks of GIF files. */
	public static CharsetCodec getInstance()
	{
		return ASCII;
	}

	public int getCodePage()
	{
		return codePage;
	}

	public int getByteCount(char[] chars, int index, int count)
	{
		return encode(chars, index, count).length;
	}

	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		byte[] encoded = encode(chars, charIndex, charCount);
		System.arraycopy(encoded, 0, bytes, byteIndex, encoded.length);
		return encoded.length;
	}

	public int getCharCount(byte[] bytes, int index, int count)
	{
		return decode(bytes, index, count).length;
	}

	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		char[] decoded = decode(bytes, byteIndex, byteCount);
		System.arraycopy(decoded, 0, chars, charIndex, decoded.length);
		return decoded.length;
	}

	public int getMaxByteCount(int charCount)
	{
		// This is a worst case taken from the encoder's bytes per char, with room for one extra
		// char. For UTF-8 (3 bytes per char) and 10 chars it gives 11 * 3 = 33.
		return (charCount + 1) * (int) Math.ceil(javaCharset().newEncoder().maxBytesPerChar());
	}

	public int getMaxCharCount(int byteCount)
	{
		return byteCount + 1;
	}

	public Encoder getEncoder()
	{
		final CharsetCodec codec = this;
		// The encoder ignores flush and keeps no state between calls, so each call converts only
		// its own range.
		return new Encoder()
		{
			@Override
			public int getByteCount(char[] chars, int index, int count, boolean flush)
			{
				return codec.getByteCount(chars, index, count);
			}

			@Override
			public int getBytes(char[] chars, int index, int count, byte[] bytes, int byteIndex, boolean flush)
			{
				return codec.getBytes(chars, index, count, bytes, byteIndex);
			}
		};
	}

	public Decoder getDecoder()
	{
		final CharsetCodec codec = this;
		// Like the encoder, each call decodes its byte range on its own through this codec.
		return new Decoder()
		{
			@Override
			public int getCharCount(byte[] buffer, int index, int count)
			{
				return codec.getCharCount(buffer, index, count);
			}

			@Override
			public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
			{
				return codec.getChars(bytes, byteIndex, byteCount, chars, charIndex);
			}
		};
	}

	public byte[] getBytes(String text)
	{
		char[] chars = text.toCharArray();
		// The text is encoded once to size the array and again to fill it.
		byte[] bytes = new byte[getByteCount(chars, 0, chars.length)];
		getBytes(chars, 0, chars.length, bytes, 0);
		return bytes;
	}

	public String getString(byte[] bytes, int index, int count)
	{
		char[] chars = new char[getCharCount(bytes, index, count)];
		int n = getChars(bytes, index, count, chars, 0);
		return new String(chars, 0, n);
	}

	private Charset javaCharset()
	{
		if (charset == null)
		{
			throw new NotSupportedException("Code page " + codePage + " is not supported.");
		}
		return charset;
	}

	private byte[] encode(char[] chars, int index, int count)
	{
		ByteBuffer buffer = javaCharset().encode(CharBuffer.wrap(chars, index, count));
		// The buffer's backing array can be longer than the encoded bytes, so only the span from
		// position to limit is copied. Unmappable chars come out as the charset's replacement
		// bytes, as Charset.encode does.
		return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
	}

	private char[] decode(byte[] bytes, int index, int count)
	{
		CharBuffer buffer = javaCharset().decode(ByteBuffer.wrap(bytes, index, count));
		return Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
	}
}
