package com.aspose.ocr.internal;

/**
 * Reads and writes bytes on a seekable stream it holds (the target); closing the reader closes
 * the stream.
 */
public class ByteReader
{
	private final SeekableStream stream;

	public ByteReader(SeekableStream stream)
	{
		if (stream == null)
			throw new ArgumentNullException("stream");
		this.stream = stream;
	}

	public SeekableStream getStream()
	{
		return stream;
	}

	/**
	 * Returns the same stream as getStream.
	 */
	public SeekableStream getTarget()
	{
		return stream;
	}

	public long getPosition()
	{
		return stream.getPosition();
	}

	public void setPosition(long value)
	{
		stream.setPosition(value);
	}

	public long getLength()
	{
		return stream.getLength();
	}

	public int read(byte[] buffer)
	{
		return read(buffer, 0, buffer.length);
	}

	/** Reads until count bytes are read or the stream ends; returns the number read. */
	public int read(byte[] buffer, int offset, int count)
	{
		return stream.readFully(buffer, offset, count);
	}

	/** The next byte; the end of the stream throws. */
	public byte readByte()
	{
		int value = stream.readByte();
		// A negative value marks the end of the stream; real bytes arrive as 0..255.
		if (value < 0)
			throw new BaseException("Unable to read beyond the end of the stream.");
		return (byte) value;
	}

	/** Up to count bytes; fewer when the stream ends first. */
	public byte[] readBytes(int count)
	{
		byte[] buffer = new byte[count];
		int read = read(buffer, 0, count);
		// A full read hands back the buffer itself; only a short read copies into a smaller array.
		if (read == count)
			return buffer;
		byte[] result = new byte[read];
		System.arraycopy(buffer, 0, result, 0, read);
		return result;
	}

	/** The next byte as 0..255 without moving past it, or -1 at the end of the stream. */
	public int peekByte()
	{
		// The position is saved and restored around the read, so peeking does not consume the
		// byte.
		long position = stream.getPosition();
		int value = stream.readByte();
		stream.setPosition(position);
		return value;
	}

	public long seek(long offset, int origin)
	{
		return stream.seek(offset, origin);
	}

	public long seekBegin()
	{
		// Origin 0 counts from the start of the stream, so this rewinds to position 0.
		return stream.seek(0, 0);
	}

	/** Moves the position by count bytes from the given origin (1 = current position). */
	public long skip(long count, int origin)
	{
		return stream.seek(count, origin);
	}

	public void write(byte[] buffer, int offset, int count)
	{
		stream.write(buffer, offset, count);
	}

	public void write(byte[] buffer)
	{
		stream.write(buffer, 0, buffer.length);
	}

	public void writeByte(byte value)
	{
		stream.write(new byte[]{ value }, 0, 1);
	}

	public void writeBytes(byte[] buffer)
	{
		stream.write(buffer, 0, buffer.length);
	}

	public void writeRange(byte[] buffer, int offset, int count)
	{
		stream.write(buffer, offset, count);
	}

	public void close()
	{
		stream.close();
	}
}
