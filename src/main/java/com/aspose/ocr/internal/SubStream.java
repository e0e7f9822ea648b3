package com.aspose.ocr.internal;

/**
 * A reading and writing view over a base stream that remembers where it started: reset goes
 * back there. Positions and length are those of the base stream; disposing the view leaves the
 * base stream open.
 */
public class SubStream
{
	private final SeekableStream baseStream;
	private final long start;

	/**
	 * A null stream is rejected. The position at construction becomes the point that reset returns
	 * to.
	 */
	public SubStream(SeekableStream stream)
	{
		if (stream == null)
		{
			throw new IllegalArgumentException("stream");
		}
		this.baseStream = stream;
		this.start = stream.getPosition();
	}

	public SeekableStream getBaseStream()
	{
		return baseStream;
	}

	public void reset()
	{
		baseStream.setPosition(start);
	}

	public long getPosition()
	{
		return baseStream.getPosition();
	}

	public void setPosition(long value)
	{
		// The value is an absolute base-stream position, not one relative to the start.
		baseStream.setPosition(value);
	}

	public long getLength()
	{
		return baseStream.getLength();
	}

	public void setLength(long value)
	{
		baseStream.setLength(value);
	}

	public long seek(long offset, int origin)
	{
		return baseStream.seek(offset, origin);
	}

	public int read(byte[] buffer)
	{
		// Asks for the whole array.
		return read(buffer, 0, buffer.length);
	}

	/** Reads until count bytes are in or the base stream ends; returns how many were read. */
	public int read(byte[] buffer, int offset, int count)
	{
		return baseStream.readFully(buffer, offset, count);
	}

	/** Returns the next byte as 0..255, or -1 at the end of the stream. */
	public int readByte()
	{
		return baseStream.readByte();
	}

	public void write(byte[] buffer)
	{
		baseStream.write(buffer, 0, buffer.length);
	}

	public void write(byte[] buffer, int offset, int count)
	{
		baseStream.write(buffer, offset, count);
	}

	public void writeByte(int value)
	{
		baseStream.writeByte(value);
	}

	public void flush()
	{
		baseStream.flush();
	}

	public void dispose()
	{
		disposeCore(true);
	}

	/**
	 * Empty here, so dispose does nothing unless a subclass overrides this.
	 */
	public void disposeCore(boolean disposing)
	{
	}
}
