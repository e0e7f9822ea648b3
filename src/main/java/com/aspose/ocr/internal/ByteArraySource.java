/*
 * A stream held in memory: position and length are indexes into buffer and are reported relative
 * to origin. Reads copy up to the length. Writes go through ensureCapacity, which grows the buffer
 * only when the stream was built empty, and zero-fill any gap past the length.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;

/**
 * A seekable stream held in memory. Built from an array it reads and writes over those bytes;
 * built empty it grows as it is written.
 */
public class ByteArraySource extends SeekableStream
{
	private byte[] buffer;
	private int origin;
	private int length;
	private int position;
	private int capacity;
	private final boolean expandable;

	public ByteArraySource()
	{
		this.buffer = new byte[256];
		this.expandable = true;
	}

	public ByteArraySource(byte[] data)
	{
		this(data, 0, data.length);
	}

	public ByteArraySource(byte[] data, int offset, int count)
	{
		if (data == null)
		{
			throw new IllegalArgumentException("data");
		}
		this.buffer = data;
		this.origin = offset;
		// length and capacity are absolute buffer indexes, offset + count, not counts.
		this.length = offset + count;
		this.capacity = offset + count;
		this.position = offset;
		this.expandable = false;
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return true;
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	@Override
	public long getLength()
	{
		return length - origin;
	}

	@Override
	public long getPosition()
	{
		return position - origin;
	}

	@Override
	public void setPosition(long value)
	{
		if (value < 0)
		{
			throw new IndexOutOfBoundsException("value");
		}
		// Seeking past the length is allowed; a read there returns 0, and a write zero-fills the
		// gap first.
		position = (int) (origin + value);
	}

	@Override
	public void flush()
	{
	}

	@Override
	public int read(byte[] dest, int offset, int count)
	{
		// At or past the end n is not positive, so the read returns 0 and the position stays.
		int n = Math.min(count, length - position);
		if (n <= 0)
		{
			return 0;
		}
		System.arraycopy(buffer, position, dest, offset, n);
		position += n;
		return n;
	}

	@Override
	public void setLength(long value)
	{
		ensureCapacity(origin + value);
		int newLength = (int) (origin + value);
		if (newLength > length)
		{
			Arrays.fill(buffer, length, newLength, (byte) 0);
		}
		length = newLength;
		if (position > length)
		{
			position = length;
		}
	}

	@Override
	public void write(byte[] src, int offset, int count)
	{
		int end = position + count;
		ensureCapacity(end);
		if (position > length)
		{
			Arrays.fill(buffer, length, position, (byte) 0);
		}
		System.arraycopy(src, offset, buffer, position, count);
		position = end;
		if (end > length)
		{
			length = end;
		}
	}

	private void ensureCapacity(long needed)
	{
		// A stream built over an array may not grow past offset + count, even if the array is
		// longer.
		if (needed <= (expandable ? buffer.length : capacity))
		{
			return;
		}
		if (!expandable)
		{
			throw new NotSupportedException("Memory stream is not expandable.");
		}
		// Growth at least doubles: a 256-byte buffer that needs 300 bytes becomes 512, and one
		// that needs 600 becomes 600.
		buffer = Arrays.copyOf(buffer, (int) Math.max(needed, buffer.length * 2L));
	}

	/** The stream's bytes, from its start to its length, whatever the position. */
	public byte[] toArray()
	{
		return Arrays.copyOfRange(buffer, origin, length);
	}
}
