package com.aspose.ocr.internal;

import java.io.InputStream;

/**
 * Holds the image bytes in memory, so it no longer reads from the source stream.
 */
public final class ByteImageStream implements ImageDataStream {
	private final SeekableStream data;

	@Override
	public SeekableStream getStream() {
		return data;
	}

	@Override
	public InputStream getData() {
		return SeekableStream.toInputStream(getStream());
	}

	private int format;

	@Override
	public int getFormat() {
		return format;
	}

	/**
	 * Copies the other stream's bytes and format. The source is not closed here.
	 */
	public ByteImageStream(ImageDataStream imageDataStream) {
		this(imageDataStream.getStream(), imageDataStream.getFormat());
	}

	public ByteImageStream(SeekableStream data, int format) {
		// Reads the whole stream, whatever its current position.
		byte[] rawData = readAllBytes(data);
		this.data = new ByteArraySource(rawData);
		this.format = format;
	}

	/*
		Reads the whole stream from its start and restores the original position afterwards.
	 */
	static byte[] readAllBytes(SeekableStream ms)
	{
		long originalPosition = 0;
		if (ms.canSeek()) {
			originalPosition = ms.getPosition();
			ms.setPosition(0);
		}
		try {
			final int _initialLength = 4096;
			byte[] buffer = new byte[_initialLength];
			int read = 0;
			int chunk;
			// Reads fill the buffer. When it is full, one extra byte is probed, so a stream of
			// exactly 4096 bytes ends without resizing.
			while ((chunk = ms.read(buffer, read, buffer.length - read)) > 0) {
				read += chunk;

				// If we've reached the end of our buffer, check to see if there's
				// any more information
				if (read == buffer.length) {
					int nextByte = ms.readByte();

					// Not at the end of the stream: resize the buffer, put in the
					// byte we've just read, and continue
					if (nextByte != -1) {
						// Doubles the capacity, for example 4096 to 8192, and keeps the probed
						// byte.
						byte[] newBuffer = new byte[buffer.length * 2];
						BlockCopier.copy(ArrayWrapper.wrap(buffer), 0, ArrayWrapper.wrap(newBuffer), 0, buffer.length);
						newBuffer[read] = (byte) nextByte;
						buffer = newBuffer;
						read++;
					}
				}
			}
			// Shrink the buffer if it is too big.
			byte[] ret = buffer;
			if (buffer.length != read) {
				ret = new byte[read];
				BlockCopier.copy(ArrayWrapper.wrap(buffer), 0, ArrayWrapper.wrap(ret), 0, read);
			}
			return ret;
		} finally {
			// Restored even if reading throws. A non-seekable stream is read from its current
			// position and left consumed.
			if (ms.canSeek())
				ms.setPosition(originalPosition);
		}
	}

	@Override
	public void dispose() {
		if (data != null) {
			data.close();
		}
	}

}
