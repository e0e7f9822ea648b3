/*
 * Models the GIF header and logical screen descriptor: signature, version, screen width and
 * height, a packed flags byte, the background color index and the aspect ratio byte. read parses
 * them from a stream, accepting version 87a or 89a, and writeTo emits them from position 0. In the
 * packed byte, bit 7 is the global color table flag, bits 4 to 6 the color resolution, bit 3 the
 * sort flag and bits 0 to 2 the table size exponent. The setters edit those bits and set the
 * modified flag, which writeTo clears.
 */
package com.aspose.ocr.internal;

public class ScreenDescriptor
{
	private final byte[] signature;
	private final byte[] version;
	private int width;
	private int height;
	private byte packedFields;
	private byte backgroundIndex;
	private byte aspectRatio;
	private boolean modified;

	public ScreenDescriptor(int width1, int height1, byte packedFields, byte backgroundIndex, byte aspectRatio1)
	{
		// Defaults to the GIF89a signature.
		this(new byte[] { 'G', 'I', 'F', '8', '9', 'a' }, width1, height1, packedFields, backgroundIndex, aspectRatio1);
	}

	public ScreenDescriptor(byte[] formatVersion, int width1, int height1, byte packedFields, byte backgroundIndex, byte aspectRatio1)
	{
		if (formatVersion == null)
		{
			throw new ArgumentNullException("formatVersion");
		}

		if (formatVersion.length != 6)
		{
			throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
		}

		this.signature = new byte[3];
		this.version = new byte[3];
		// The 6 bytes split as the first 3 into signature and the last 3 into version, e.g. GIF89a
		// gives GIF and 89a.
		ArrayWrapper.copy(ArrayWrapper.wrap(formatVersion), ArrayWrapper.wrap(this.signature), 3);
		ArrayWrapper.copyRange(ArrayWrapper.wrap(formatVersion), 3, ArrayWrapper.wrap(this.version), 0, 3);

		this.width = width1;
		this.height = height1;
		this.packedFields = packedFields;
		this.backgroundIndex = backgroundIndex;
		this.aspectRatio = aspectRatio1;
	}

	public byte getBackgroundIndex()
	{
		return this.backgroundIndex;
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	public boolean hasGlobalColorTable()
	{
		return (ObjectUtils.toInt(this.packedFields , 6) & 0x80) != 0;
	}

	public void setGlobalColorTable(boolean value)
	{
		// The packed byte changes only when the flag actually differs, so modified is left
		// unchanged by a call that changes nothing.
		if (value != this.hasGlobalColorTable())
		{
			if (value)
			{
				this.packedFields = (byte)( ObjectUtils.toInt(this.packedFields, 6) | 0x80);
			}
			else
			{
				this.packedFields = (byte)(ObjectUtils.toInt(this.packedFields, 6) & 0x7F);
			}

			this.modified = true;
		}
	}
	
	public int getColorTableSize()
	{
		// Table size is 2 raised to the exponent plus one, e.g. exponent 7 gives 2 << 7 = 256 and
		// exponent 0 gives 2.
		return 2 << (ObjectUtils.toInt(this.packedFields , 6) & 0x07);
	}

	public void setColorTableSize(int value)
	{
		if (value != this.getColorTableSize())
		{
			byte level = 0;
			
			// Halves until 3 or less to recover the exponent, e.g. 256 halves seven times to 2,
			// giving 7, and 4 gives 1. Sizes that are not powers of two round down: 12 goes to 6,
			// then 3, giving 2, which reads back as 8.
			while (value > 3)
			{
				value >>= 1;
				level++;
			}
			
			// Clears only the low three bits so the other flags survive.
			this.packedFields = (byte)(ObjectUtils.toInt( this.packedFields , 6) & 0xF8);
			this.packedFields =(byte)( ObjectUtils.toInt(this.packedFields, 6) |( ObjectUtils.toInt(level, 6)));
			this.modified = true;
		}
	}
	
	/**
	 * E.g. tableSize 256, a global table, unsorted, resolution 7 gives 7 | 0x70 | 0x80 = 0xF7.
	 */
	public static byte packFlags(int tableSize, boolean hasGlobalTable, boolean sortedTable, byte colorResolution)
	{
		byte tableSizePacked = 0;
		
		while (tableSize > 3)
		{
			tableSize >>= 1;
			tableSizePacked++;
		}
		
		byte result = tableSizePacked;

		if (sortedTable)
		{
			result |= 0x08;
		}

		if (ObjectUtils.toInt(colorResolution, 6) > 7)
		{
			throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
		}

		result |= (byte) (ObjectUtils.toByte((ObjectUtils.toInt(colorResolution, 6)) << 4, 9));

		if (hasGlobalTable)
		{
			result |= 0x80;
		}

		return result;
	}
		
	public void writeTo(SubStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		// Always writes from position 0, so the header overwrites the start of the stream. It
		// writes 6 signature and version bytes, then width and height through uint16ToBytes, then
		// 3 single bytes.
		stream.setPosition(0);
		stream.write(this.signature);
		stream.write(this.version);
		stream.write(ByteConverter.uint16ToBytes(this.width));
		stream.write(ByteConverter.uint16ToBytes(this.height));
		stream.writeByte(this.packedFields);
		stream.writeByte(this.backgroundIndex);
		stream.writeByte(this.aspectRatio);
		this.modified = false;
	}

	public static ScreenDescriptor read(SubStream stream, boolean ignoreErrorsOption)
	{
		// The stream is rewound first, so the header is always read from its start.
		stream.reset();
		ScreenDescriptor screenDescriptor = null;
		byte[] header = new byte[6];
		int bytesRead = stream.read(header);

		if (bytesRead == header.length)
		{
			// Only GIF87a and GIF89a signatures pass this check.
			if ((ObjectUtils.toInt(header[0], 6) == 'G')
				&& (ObjectUtils.toInt(header[1], 6) == 'I')
				&& (ObjectUtils.toInt(header[2], 6) == 'F')
				&& (ObjectUtils.toInt(header[3], 6) == '8')
				&& ((ObjectUtils.toInt(header[4], 6) == '9') || (ObjectUtils.toInt(header[4], 6) == '7'))
				&& (ObjectUtils.toInt(header[5], 6) == 'a'))
			{
				byte[] buffer = new byte[7];
				int buffRead = stream.read(buffer);

				if (buffRead == buffer.length)
				{
					// Offsets inside the 7-byte buffer: width at 0, height at 2, then packed
					// flags, background index and aspect ratio.
					int width = ByteConverter.readUInt16( buffer, 0);
					int height = ByteConverter.readUInt16( buffer, 2);
					byte packedFields = buffer[4];
					byte backgroundIndex = buffer[5];
					byte aspectRatio = buffer[6];

					// The read header is passed on, so the accepted version, 87a or 89a, is kept.
					screenDescriptor = new ScreenDescriptor(header, width, height, packedFields, backgroundIndex, aspectRatio);
				}
				else if (!ignoreErrorsOption)
				{
					String text = StringFormatter.format("Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[] { ObjectUtils.toString(buffer.length), ObjectUtils.toString(buffRead) });

					throw new ProcessingException(text);
				}
			}
			else if (!ignoreErrorsOption)
			{
				throw new ProcessingException("The GIF version is not supported.");
			}
		}
		else if (!ignoreErrorsOption)
		{
			String text = StringFormatter.format("Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[] { ObjectUtils.toString(header.length), ObjectUtils.toString(bytesRead) });

			throw new ProcessingException(text);
		}

		// With ignoreErrorsOption set, every failure path returns null instead of throwing.
		return screenDescriptor;
	}

}
