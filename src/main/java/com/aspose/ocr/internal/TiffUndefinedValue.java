package com.aspose.ocr.internal;

/** 
 Represents a TIFF Undefined Value.
*/
public final class TiffUndefinedValue extends TiffEntry
{
	/**
	 * Raw bytes of the entry. A null value counts as zero bytes.
	 */
	private byte[] value;
	
	/** 
	 Gets the value.
	*/
	public final byte[] getValue()
	{
		return value;
	}
	
	public final void setValue(byte[] value)
	{
		this.value = value;
	}
	
	@Override
	public final long getCount()
	{
		long count = 0;
		if (value != null)
		{
			count = value.length;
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
		return 7;
	}
	
	/** 
	 Gets the length of the data.
	*/
	@Override
	public final long getDataSize()
	{
		long dataSize = getCount();
		// Up to four bytes fit inside the entry itself, so such values need no separate data area.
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
		// Null is accepted and clears the value.
		if (value != null && !(value instanceof byte[]))
		{
			throw new ArgumentException("Only byte array is supported.");
		}
		
		this.value = (byte[])value;
	}

	/** 
	 Initializes a new instance of the <seealso cref="TiffUndefinedValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffUndefinedValue(int tag)
	{
		super(tag);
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
		// Only values longer than four bytes go to the data area. Shorter ones are written into
		// the entry by writeEntry.
		if (value != null && value.length > 4)
		{
			dataStream.write(value);
			written = value.length;
		}
		
		return written;
	}

	/** 
	 Reads the value.
	 
	 @param dataStream The data stream.
	 @param count The count.
	*/
	@Override
	protected void readValue(ByteOrderReader dataStream, long count)
	{
		// Short values are read from the entry field itself. Longer ones are read at the offset
		// stored in that field.
		if (count <= 4)
		{
			value = new byte[(int)count];
			dataStream.read(value);
		}
		else
		{
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readBytes(count);
		}
	}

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
			if (value != null)
			{
				dataStream.write(value);
				// Pads to the four-byte field. For example, a 3-byte value gets one zero byte.
				dataStream.write(new byte[4 - value.length]);
			}
			else
			{
				dataStream.write(new byte[4]);
			}
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		// Returns an empty entry with the same tag; copyTo fills in the value.
		return new TiffUndefinedValue(getTagId());
	}
	
	/**
	 * The value array is cloned, so the copy does not share bytes with this entry.
	 */
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffUndefinedValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
}
