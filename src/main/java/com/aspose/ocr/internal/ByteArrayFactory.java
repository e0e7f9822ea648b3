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

	/**
	 * create, allocateBytes, newArray and newBuffer all go through allocate, so each obeys the
	 * maxSize limit.
	 */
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

	/**
	 * Copies a rectangle of one byte per pixel between a whole buffer (width by height) and a
	 * buffer of the rectangle's size: out of the whole buffer into the rectangle buffer, or back
	 * when toSource is set. A null rectangle buffer is allocated. Returns the rectangle buffer.
	 */
	public static byte[] copyPixels(byte[] source, int width, int height, byte[] area, PixelRect rect, boolean toSource)
	{
		if (rect.getLeft() < 0 || rect.getTop() < 0 || rect.getRight() > width || rect.getBottom() > height)
		{
			throw new ArgumentOutOfRangeException("rect", "The rectangle lies outside the pixel buffer.");
		}
		if (area == null)
		{
			area = allocate(rect.getWidth() * rect.getHeight());
		}
		for (int y = 0; y < rect.getHeight(); y++)
		{
			// For a rectangle at left 2, top 1, width 3 in a buffer 10 wide, row 0 starts at index
			// 12 of the whole buffer and 0 of the rectangle buffer; row 1 starts at 22 and 3.
			int whole = (rect.getTop() + y) * width + rect.getLeft();
			int part = y * rect.getWidth();
			if (toSource)
			{
				System.arraycopy(area, part, source, whole, rect.getWidth());
			}
			else
			{
				System.arraycopy(source, whole, area, part, rect.getWidth());
			}
		}
		return area;
	}

	private static byte[] allocate(int length)
	{
		if (maxSize > 0 && length > maxSize)
		{
			// Thrown before any allocation is made.
			throw new OutOfMemoryError("Buffer of " + length + " bytes exceeds the limit of " + maxSize + " bytes.");
		}
		return new byte[length];
	}
}
