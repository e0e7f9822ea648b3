package com.aspose.ocr.internal;

/**
 * The outcome of reading one chunk of data: status 0 when bytes were read, 1 when there is no
 * more data, 2 when the stream gave none; the buffer with bytesRead valid bytes, and the message
 * of a failure.
 */
public class ReadResult
{
	public int status;
	public String message;
	public byte[] buffer;
	public int bytesRead;

	/**
	 * Shallow copy: the copy refers to the same buffer array, so writes into either buffer show in
	 * both.
	 */
	public ReadResult copy()
	{
		ReadResult copy = new ReadResult();
		copy.status = this.status;
		copy.message = this.message;
		copy.buffer = this.buffer;
		copy.bytesRead = this.bytesRead;
		return copy;
	}
}
