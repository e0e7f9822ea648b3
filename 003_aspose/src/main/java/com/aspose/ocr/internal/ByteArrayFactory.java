package com.aspose.ocr.internal;

/**
 * Allocates the byte buffers of the codecs, and copies pixel rectangles between them.
 */
public final class ByteArrayFactory
{
	/** Largest buffer the codecs may allocate in bytes; zero or less means no limit. */
	private static int maxSize = 0;

	private ByteArrayFactory()
	{
	}

	public static int getMaxSize()
	{
		return maxSize;
	}

	public static void setMaxSize(int value)
	{
		maxSize = value;
	}

	public static byte[] create(int length)
	{
		return allocate(length);
	}

	public static byte[] allocateBytes(int length)
	{
		return allocate(length);
	}

	public static byte[] newArray(int length)
	{
		return allocate(length);
	}

	public static byte[] newBuffer(int length)
	{
		return allocate(length);
	}

	private static byte[] allocate(int length)
	{
		if (maxSize > 0 && length > maxSize)
		{
			throw new OutOfMemoryError("Buffer of " + length + " bytes exceeds the limit of " + maxSize + " bytes.");
		}
		return new byte[length];
	}
}
