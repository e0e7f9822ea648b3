/*
 * Encodes bytes as standard Base64 text with '=' padding and can break lines at 76 characters. The
 * byte-array overloads wrap in-memory streams around encodeStream, which converts each group of 3
 * bytes into 4 characters. A reverse lookup table that classifies every byte value is built once
 * when the class loads.
 */
package com.aspose.ocr.internal.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Base64Encoder
{
	protected final static byte[] ENCODE_TABLE = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
		'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
		'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
		'5', '6', '7', '8', '9', '+', '/', };
	
	protected final static byte[] DECODE_TABLE;
	
	static
	{
		// Every byte value starts as -1, meaning outside the alphabet, and alphabet characters
		// then get their 6-bit index.
		int i;
		DECODE_TABLE = new byte[256];
		for (i = 0; i < DECODE_TABLE.length; i++)
		{
			DECODE_TABLE[i] = -1;
		}
		for (i = 0; i < ENCODE_TABLE.length; i++)
		{
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte)i;
		}
		// whitespace is marked with -2, padding with -3
		DECODE_TABLE[' '] = -2;
		DECODE_TABLE['\n'] = -2;
		DECODE_TABLE['\r'] = -2;
		DECODE_TABLE['\t'] = -2;
		DECODE_TABLE['\f'] = -2;
		DECODE_TABLE['='] = -3;
	}
	
	
	public static byte[] encode(byte[] in)
	{
		return encode(in, false);
	}
	
	public static byte[] encode(byte[] in, boolean wrap)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(in);
		int i = in.length;
		if ((i % 3) != 0)
		{
			// Rounds the length up to a multiple of 3 to size the buffer: 5 input bytes become 6,
			// which gives 8 output characters.
			i += 3 - (i % 3);
		}
		int outLength = (i * 4) / 3;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(outLength);
		
		try
		{
			encodeStream(bais, baos, wrap);
		}
		catch (IOException ex)
		{			
			// The byte-array streams used here do not raise IOException, so it is rethrown
			// unchecked.
			throw new RuntimeException(ex);
		}
		return baos.toByteArray();
	}
	
	public static void encodeStream(InputStream in, OutputStream out, boolean wrap) throws IOException
	{
		int[] chunk = new int[3];
		boolean endOfFile = false;
		int lineSize = 0;
				
		while (!endOfFile && (chunk[0] = in.read()) != -1)
		{
			chunk[1] = in.read();
			chunk[2] = in.read();

			out.write(ENCODE_TABLE[(chunk[0] >> 2) & 0x3f]);
			// A short final group is padded: the two bytes 0x4D 0x61 yield 'TWE=', and one byte
			// yields two characters plus '=='. endOfFile stops the loop, since the input is
			// exhausted.
			if (chunk[1] != -1)
			{
				out.write(ENCODE_TABLE[((chunk[0] << 4) & 0x30) | ((chunk[1] >> 4) & 0xf)]);
				if (chunk[2] != -1)
				{
					out.write(ENCODE_TABLE[((chunk[1] << 2) & 0x3c) | ((chunk[2] >> 6) & 0x3)]);
					out.write(ENCODE_TABLE[chunk[2] & 0x3f]);
				}
				else
				{
					out.write(ENCODE_TABLE[(chunk[1] << 2) & 0x3c]);
					out.write('=');
					endOfFile = true;
				}
			}
			else
			{
				out.write(ENCODE_TABLE[(chunk[0] << 4) & 0x30]);
				out.write('=');
				out.write('=');
				endOfFile = true;
			}
			lineSize += 4;
			// A newline follows every 19 groups (76 characters), and a trailing newline ends any
			// partial last line.
			if (wrap && lineSize >= 76)
			{
				out.write('\n');
				lineSize = 0;
			}
		}
		
		if (wrap)
		{
			if (lineSize >= 1)
			{
				out.write('\n');
				lineSize = 0;
			}
		}
		out.flush();
	}
}
