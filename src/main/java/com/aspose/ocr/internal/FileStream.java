/*
 * Opens a file read-only through RandomAccessFile and presents it as a SeekableStream. Reads and
 * seeks act directly on the file pointer. Writes and resizing throw NotSupportedException, and I/O
 * errors are rethrown as BaseException with the cause kept. Only mode 3 is accepted, and any other
 * mode fails in the constructor before the file is opened.
 */
package com.aspose.ocr.internal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A seekable stream over a file. The mode is the runtime's file mode; the library opens
 * existing files (mode 3, Open), which are read here.
 */
public class FileStream extends SeekableStream
{
	private final RandomAccessFile file;

	public FileStream(String path, int mode)
	{
		if (path == null)
			throw new ArgumentNullException("path");
		if (mode != 3)
			throw new NotSupportedException("Only FileMode.Open (3) is supported.");
		try
		{
			file = new RandomAccessFile(path, "r");
		}
		catch (FileNotFoundException ex)
		{
			// A file that is missing or cannot be opened fails here, with its path in the message.
			throw new BaseException("Could not find file '" + path + "'.", ex);
		}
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
		return false;
	}

	@Override
	public long getLength()
	{
		try
		{
			return file.length();
		}
		catch (IOException ex)
		{
			throw new BaseException(ex.getMessage(), ex);
		}
	}

	@Override
	public long getPosition()
	{
		try
		{
			return file.getFilePointer();
		}
		catch (IOException ex)
		{
			throw new BaseException(ex.getMessage(), ex);
		}
	}

	@Override
	public void setPosition(long value)
	{
		try
		{
			// Seeking past the end is allowed, and the next read then returns 0. A negative
			// position makes seek throw, which surfaces as BaseException.
			file.seek(value);
		}
		catch (IOException ex)
		{
			throw new BaseException(ex.getMessage(), ex);
		}
	}

	@Override
	public void flush()
	{
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		try
		{
			// RandomAccessFile reports end of file as -1, and this stream reports it as 0 instead,
			// so a read of 0 means no more data.
			int n = file.read(buffer, offset, count);
			return n < 0 ? 0 : n;
		}
		catch (IOException ex)
		{
			throw new BaseException(ex.getMessage(), ex);
		}
	}

	@Override
	public void setLength(long value)
	{
		throw new NotSupportedException("The file is open for reading only.");
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		throw new NotSupportedException("The file is open for reading only.");
	}

	@Override
	public void close()
	{
		try
		{
			file.close();
		}
		catch (IOException ex)
		{
			throw new BaseException(ex.getMessage(), ex);
		}
	}
}
