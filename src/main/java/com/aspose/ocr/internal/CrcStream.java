/*
 * Passes reads and writes through to an inner stream while feeding every byte into a Crc32, whose
 * byte count doubles as the position. When built with a length, reads stop once that many bytes
 * have gone through; -99 marks no limit. Seeking, resizing and setting the position throw
 * NotImplementedException.
 */
package com.aspose.ocr.internal;

public class CrcStream extends SeekableStream implements Disposable
{
	private SeekableStream inner;
	private Crc32 crc;
	/**
	 * -99 is the sentinel for no length limit; read and getLength both test for it.
	 */
	private long expectedLength = -99l;
	private boolean leaveOpen;

	/**
	 * Passes leaveOpen as true, so closing this stream leaves inner open. A negative length is
	 * rejected only after the delegated constructor has already stored it.
	 */
	CrcStream(SeekableStream inner, long length)
	{
		this(true, length, inner);

		if (length < 0l)
		{
			throw new IllegalArgumentException("length");
		}
	}

	private CrcStream(boolean leaveOpen, long length, SeekableStream inner)
	{
		this.inner = inner;
		this.crc = new Crc32();
		this.expectedLength = length;
		this.leaveOpen = leaveOpen;
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		int readSize = count;
		if (expectedLength != -99l)
		{
			if (this.crc.getTotalLength() >= this.expectedLength)
			{
				// At the limit, read reports 0 bytes without touching inner.
				return 0;
			}

			long remaining = this.expectedLength - this.crc.getTotalLength();
			// Caps the request at what remains. For example, with 100 expected, 90 already counted
			// and count 32, only 10 bytes are requested.
			if (remaining < count)
			{
				readSize = (int)remaining;
			}
		}

		int bytesRead = this.inner.read(buffer, offset, readSize);

		// Calculate CRC on what we have read.
		if (bytesRead > 0)
		{
			this.crc.update(buffer, offset, bytesRead);
		}

		return bytesRead;
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		if (count > 0)
		{
			// Written bytes enter the CRC before they reach the inner stream, and they also
			// advance getPosition().
			this.crc.update(buffer, offset, count);
		}

		this.inner.write(buffer, offset, count);
	}

	@Override
	public boolean canRead()
	{
		return this.inner.canRead();
	}

	@Override
	public boolean canWrite()
	{
		return this.inner.canWrite();
	}

	@Override
	public boolean canSeek()
	{
		return this.inner.canSeek();
	}

	@Override
	public void flush()
	{
		this.inner.flush();
	}

	@Override
	public long getLength()
	{
		if (this.expectedLength == -99l)
		{
			return this.inner.getLength();
		}
		else
		{
			return this.expectedLength;
		}
	}

	@Override
	public long getPosition()
	{
		// Counts bytes read and bytes written together, independent of the inner stream's own
		// position.
		return this.crc.getTotalLength();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotImplementedException();
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotImplementedException();
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotImplementedException();
	}

	@Override
	public void dispose()
	{
		this.close();
	}

	@Override
	public void close()
	{
		super.close();
		if (!leaveOpen)
		{
			this.inner.close();
		}
	}


}
