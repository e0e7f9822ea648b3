package com.aspose.ocr.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream of bytes that may be read, written and positioned. Subclasses say what they can do
 * through canRead, canWrite and canSeek; the operations they cannot do throw.
 */
public abstract class SeekableStream
{
	public abstract boolean canRead();

	public abstract boolean canSeek();

	public abstract boolean canWrite();

	public abstract long getLength();

	public abstract long getPosition();

	public abstract void setPosition(long value);

	public abstract void flush();

	/** Reads up to count bytes into buffer at offset; returns the number read, 0 at the end. */
	public abstract int read(byte[] buffer, int offset, int count);

	/** Moves the position; origin 0 counts from the start, 1 from the current position, 2 from the end. */
	public long seek(long offset, int origin)
	{
		// Any origin other than 0 or 1 counts from the end. The returned position is read back
		// after setPosition.
		long base = origin == 0 ? 0 : origin == 1 ? getPosition() : getLength();
		setPosition(base + offset);
		return getPosition();
	}

	public abstract void setLength(long value);

	public abstract void write(byte[] buffer, int offset, int count);

	public long length()
	{
		return getLength();
	}

	public long position()
	{
		return getPosition();
	}

	public int read(byte[] buffer)
	{
		return read(buffer, 0, buffer.length);
	}

	/** Reads until count bytes are in or the stream ends; returns how many were read. */
	public int readFully(byte[] buffer, int offset, int count)
	{
		int total = 0;
		while (total < count)
		{
			int n = read(buffer, offset + total, count - total);
			// Stops at the first read that returns 0 or less, so the result can be less than
			// count.
			if (n <= 0)
			{
				break;
			}
			total += n;
		}
		return total;
	}

	/** Returns the next byte as 0..255, or -1 at the end of the stream. */
	public int readByte()
	{
		byte[] one = new byte[1];
		// Masking returns byte 0xFF as 255, keeping -1 free to mean the end.
		return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
	}

	public void write(byte[] buffer)
	{
		write(buffer, 0, buffer.length);
	}

	public void writeByte(int value)
	{
		write(new byte[] { (byte) value }, 0, 1);
	}

	public void writeBytes(byte[] buffer)
	{
		write(buffer, 0, buffer.length);
	}

	public void writeBytes(byte[] buffer, int count)
	{
		write(buffer, 0, count);
	}

	/**
	 * Does nothing here. dispose calls close, so a subclass overrides only close.
	 */
	public void close()
	{
	}

	public void dispose()
	{
		close();
	}

	/** Copies the rest of an input stream into a new memory stream positioned at its start. */
	public static SeekableStream fromInputStream(InputStream input)
	{
		try
		{
			// Reads the input to its end without closing it.
			return new ByteArraySource(input.readAllBytes());
		}
		catch (IOException ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public static SeekableStream fromBytes(byte[] data)
	{
		return new ByteArraySource(data);
	}

	/** An InputStream view reading from the stream's current position. */
	public static InputStream toInputStream(final SeekableStream stream)
	{
		return new InputStream()
		{
			@Override
			public int read()
			{
				return stream.readByte();
			}

			@Override
			public int read(byte[] b, int off, int len)
			{
				// InputStream requires 0 for a zero-length request. Otherwise a result of 0 from
				// the stream means the end and becomes -1.
				if (len == 0)
				{
					return 0;
				}
				int n = stream.read(b, off, len);
				return n <= 0 ? -1 : n;
			}
		};
	}

	/** An OutputStream view writing at the stream's current position. */
	public static OutputStream toOutputStream(final SeekableStream stream)
	{
		return new OutputStream()
		{
			@Override
			public void write(int b)
			{
				// writeByte keeps only the low 8 bits of b.
				stream.writeByte(b);
			}

			@Override
			public void write(byte[] b, int off, int len)
			{
				stream.write(b, off, len);
			}

			@Override
			public void flush()
			{
				stream.flush();
			}
		};
	}
}
