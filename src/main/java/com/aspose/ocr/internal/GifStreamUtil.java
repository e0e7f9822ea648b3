/*
 * Static helpers for GIF byte layouts shared by the block classes. They cover RGB color tables of
 * 3 bytes per entry and reads of an exact length. They also split data into sub-blocks of at most
 * 255 bytes, each preceded by its length byte, with a zero-length block at the end.
 */
package com.aspose.ocr.internal;

public class GifStreamUtil
{
	public static ColorPalette readPalette(SubStream stream, int palSize)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		if (palSize <= 0)
		{
			throw new NotSupportedException("palSize");
		}

		// Three bytes per entry in red, green, blue order, e.g. palSize 4 needs 12 bytes.
		int bytesToRead = 3 * palSize;
		int[] values = ArrayCopier.newInts(palSize);
		byte[] buff = new byte[bytesToRead];

		// Relies on a single read filling the buffer; a shorter result is treated as truncated
		// data.
		if (bytesToRead != stream.read(buff))
		{
			throw new CorruptDataException("Cannot load palette. Not enough bytes to read from the stream.");
		}

		for (int i = 0; i < palSize; i++)
		{
			values[i] = ColorConverter.toPacked(ColorConverter.fromRgb(buff[3 * i] & 0xFF, buff[3 * i + 1] & 0xFF, buff[3 * i + 2] & 0xFF));
		}

		return new IndexedPalette(values);
	}

	public static void writePalette(SubStream stream, ColorPalette palette)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		if (palette == null)
		{
			throw new ArgumentNullException("palette");
		}

		int[] entries = palette.getValues();
		byte[] buff = new byte[entries.length * 3];
		int count = 0;

		for (int i = 0; i < entries.length; i++)
		{
			// Alpha in the top byte is dropped, e.g. 0xFF102030 writes 0x10, 0x20, 0x30.
			int dword = (int)entries[i];
			
			byte r = (byte)((dword >> 16) & 0xFF);
			byte g = (byte)((dword >> 8) & 0xFF);
			byte b = (byte)(dword & 0xFF);
			
			buff[count++] = r;
			buff[count++] = g;
			buff[count++] = b;
		}

		stream.write(buff);
	}

	public static byte[] readBytes(SubStream streamContainer, int length)
	{
		if (streamContainer == null)
		{
			throw new ArgumentNullException("streamContainer");
		}

		byte[] bytes = new byte[length];

		if (streamContainer.read(bytes) != length)
		{
			throw new CorruptDataException("Cannot load data. There is not enough bytes to read from stream.");
		}

		return bytes;
	}
	
	public static void writeSubBlocks(byte[] data, SeekableStream stream)
	{
		// Null data writes only the zero terminator.
		if (data != null)
		{
			int dataIndex = 0;
			
			while (dataIndex < ArrayWrapper.wrap(data).getLength())
			{
				// E.g. 600 bytes become chunks of 255, 255 and 90, each with its length byte; with
				// the terminator that is 604 bytes in all.
				int length = MathUtil.min(255, ArrayWrapper.wrap(data).getLength() - dataIndex);
				
				stream.writeByte((byte)length);
				stream.write(data, dataIndex, length); 
				dataIndex += length;
			}
		}
			
		// Terminating block
		stream.writeByte((byte)0);
	}

	/**
	 * Reads sub blocks
	 */
	public static byte[] readSubBlocks(SubStream stream)
	{
		return readSubBlocksFrom(stream.getBaseStream());
	}

	/**
	 * Reads sub blocks
	 */
	public static byte[] readSubBlocksFrom(SeekableStream stream)
	{
		// Works in two passes. The first skips over the sub-blocks to total their sizes. The
		// second seeks back to curOffset, copies the payloads into one buffer and leaves the
		// stream just past the terminator.
		long curOffset = stream.getPosition();
		int bytesToReadTotal = 0;
		int bytesToRead = stream.readByte();

		// until the terminating sub block
		while (bytesToRead != 0)
		{
			// update total length
			bytesToReadTotal += bytesToRead;

			// position on next block header
			stream.seek(bytesToRead, 1);

			// read next sub block length value
			bytesToRead = stream.readByte();

			// if wrong file (or no terminating block), make a single block sequence (terminator)
			if (bytesToRead == -1)
			{
				// Reaching end of stream before a terminator returns a one-byte array holding 0
				// instead of throwing; the stream position is not restored.
				return new byte[] { 0 };
			}
		}

		// E.g. sub-blocks of 255 and 10 bytes before the terminator give a 265-byte buffer.
		byte[] buffer = new byte[bytesToReadTotal];
		stream.seek(curOffset, 0);
		int bytesReaded = 0;

		while (bytesReaded < bytesToReadTotal)
		{
			// reading new sub block length
			bytesToRead = stream.readByte();

			if (stream.read(buffer, bytesReaded, bytesToRead) != bytesToRead)
			{
				throw new CorruptDataException("Cannot load application data. There is not enough bytes to read from stream.");
			}

			bytesReaded += bytesToRead;
		}

		// read terminating sub block "0"
		stream.readByte();

		return buffer;
	}
}
