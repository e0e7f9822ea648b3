package com.aspose.ocr.internal;

/** 
 Represents a TIFF ASCII Value.
*/
public final class TiffAsciiValue extends TiffEntry
{
	private String value;
	
	/** 
	 Gets the value.
	*/
	public final String getValue()
	{
		return value;
	}
	
	/** 
	 Gets a count of the data.
	 
	 @return A count of the data.
	*/
	@Override
	public final long getCount()
	{
		long count = 1; // zero terminated string.
		if (value != null)
		{
			// ISO-8859-1 writes one byte per character, so "abc" counts 4 with its terminator.
			count += value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1).length;
		}

		return count;
	}
	
	/** 
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		return 2;
	}
	
	/** 
	 Gets the length of the data.
	*/
	@Override
	public final long getDataSize()
	{
		// "abc" (count 4) fits inline and reports 0; "abcd" (count 5) reports 5.
		long dataSize = getCount();
		if (dataSize <= 4)
		{
			dataSize = 0;
		}
		
		return dataSize;
	}
	
	/** 
	 Gets this object value.
	*/
	@Override
	public final Object getObject()
	{
		return value;
	}
	
	/** 
	 Sets this object value.
	*/
	@Override
	public final void setObject(Object value)
	{
		if (value != null && !(value instanceof String))
		{
			throw new ArgumentException("Only string is supported.");
		}
		
		this.value = (String)value;
	}
	
	/** 
	 Initializes a new instance of the <seealso cref="TiffAsciiValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffAsciiValue(int tag)
	{
		super(tag);
	}
	
	/** 
	 Reads the value.
	 
	 @param dataStream The data stream.
	 @param count The count.
	*/
	@Override
	protected void readValue(ByteOrderReader dataStream, long count)
	{
		byte[] buff;
		// Above four bytes the entry's value field holds an offset, so the stream moves there
		// before reading.
		if (count > 4)
		{
			dataStream.seek(dataStream.readUInt(), 0);
			buff = dataStream.readBytes(count);
		}
		else
		{
			buff = new byte[4];
			dataStream.read(buff);
		}
		
		if (buff != null)
		{
			// The count includes the terminator, which is dropped. A count of 0 leaves the value
			// unchanged.
			int cc = (int)count - 1;
			if (cc >= 0)
			{
				value = new String(buff, 0, cc, java.nio.charset.StandardCharsets.ISO_8859_1);
			}
		}
	}
	
	/** 
	 Writes the data.
	 
	 @param dataStream The data stream.
	*/
	@Override
	public long writeValue(ByteOrderReader dataStream)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}
		
		long written = 0;
		// Only strings stored separately are written here. Inline strings go through writeEntry,
		// so this returns 0 for them.
		if (getCount() > 4)
		{
			written = writeInline(dataStream);
		}

		return written;
	}
	
	/** 
	 Writes the header.
	 
	 @param dataStream The data stream.
	*/
	@Override
	protected void writeEntry(ByteOrderReader dataStream, long offset)
	{
		if (getCount() > 4)
		{
			// Stored separately.
			dataStream.writeULong(offset);
		}
		else
		{
			writeInline(dataStream);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffAsciiValue(getTagId());
	}
	
	@Override
	protected final void copyTo(TiffEntry clone)
	{
		((TiffAsciiValue)clone).value = value;
		super.copyTo(clone);
	}
	
	private long writeInline(ByteOrderReader dataStream)
	{
		long written = 0;
		if (value != null)
		{
			byte[] rawValue = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			dataStream.write(rawValue);
			// at least one zero byte terminates the string
			int padding = MathUtil.max(1, 4 - rawValue.length);
			dataStream.write(new byte[padding]);
			// "ab" writes 2 bytes plus 2 zeros, for 4 in all; "abcdef" writes 6 bytes plus one
			// terminator, for 7.
			written = rawValue.length + padding;
		}
		else
		{
			// A null value still fills the four-byte field with zeros.
			dataStream.write(new byte[4]);
			written = 4;
		}

		return written;
	}
}
