package com.aspose.ocr.internal;

/**
 * Reads the big-endian values of ICC tag data from a byte array.
 */
class IccReader
{
	private final byte[] data;
	/**
	 * position is the next byte to read and only moves forward; nothing checks it against the
	 * array length.
	 */
	private int position;

	public IccReader(byte[] data, int position)
	{
		this.data = data;
		this.position = position;
	}

	public byte readByte()
	{
		return data[position++];
	}

	public byte[] readBytes(int count)
	{
		byte[] result = new byte[count];
		System.arraycopy(data, position, result, 0, count);
		position += count;
		return result;
	}

	/** count unsigned bytes, scaled to 0..1. */
	public float[] readUnsignedValues(int count)
	{
		float[] result = new float[count];
		for (int i = 0; i < count; i++)
		{
			result[i] = (data[position++] & 0xFF) / 255f;
		}
		return result;
	}

	/** count unsigned 16-bit values, scaled to 0..1. */
	public float[] readFloatValues(int count)
	{
		float[] result = new float[count];
		for (int i = 0; i < count; i++)
		{
			// High byte first: bytes 0x80 0x00 give 32768 / 65535, about 0.5.
			result[i] = (((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF)) / 65535f;
			position += 2;
		}
		return result;
	}
}
