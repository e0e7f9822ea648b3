/*
 * Deflates each byte array written to it into an in-memory stream. On finish, it splits the
 * compressed bytes into consecutive IDAT chunks on the PNG output, so finish must follow the last
 * write. Only the byte array argument of write is used.
 */
package com.aspose.ocr.internal;

class IdatEncoder implements ImageSink
{
	private DeflaterStream deflater;
	private final PngOutputStream output;
	private ByteArrayStream buffer;

	public IdatEncoder(PngOutputStream output, int compressionLevel)
	{
		this.output = output;
		buffer = new ByteArrayStream();
		deflater = new DeflaterStream(buffer, compressionLevel, true, true);
	}

	public void finish()
	{
		deflater.finish();

		// The read loop below relies on this reset to read the compressed bytes back from the
		// start of the buffer.
		buffer.reset(0L, 0);

		// Each IDAT chunk holds the bytes of one read, so its size is bounded by this buffer's
		// length.
		byte[] buf = BufferUtils.allocate(32767L);
		int count;
		while ((count = buffer.read(buf, 0, buf.length)) > 0)
		{
			byte[] data = new byte[count];
			System.arraycopy(buf, 0, data, 0, count);
			IdatChunk idatChunk = new IdatChunk();
			idatChunk.setData(data);
			idatChunk.writeTo(output);
		}

		buffer.close();
	}

	@Override
	public void write(Bounds region, byte[] bufferToWrite, Point sourcePoint, Point sourceSize)
	{
		deflater.write(bufferToWrite, 0, bufferToWrite.length);
	}
}
