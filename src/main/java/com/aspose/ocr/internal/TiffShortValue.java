package com.aspose.ocr.internal;

/** 
 Represents a TIFF 16-bit unsigned integer Value.
*/
public final class TiffShortValue extends TiffArrayValue
{
	/**
	 * Unsigned 16-bit values are held as ints so that values above 32767 stay positive.
	 */
	private int[] value;
	
	/** 
	 Gets the values.
	*/
	public final int[] getValues()
	{
		return value;
	}
	
	public final void setValues(int[] value)
	{
		this.value = value;
	}
	
	/** 
	 Gets the size in bytes for one unit of this value.
	*/
	@Override
	public final long getUnitSize()
	{
		return 2;
	}
	
	/** 
	 Gets the value as an array.
	*/
	@Override
	public final ArrayWrapper toDataValue()
	{
		return ArrayWrapper.wrap(value);
	}
	
	/** 
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		return 3;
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
		if (value != null && !(value instanceof int[]))
		{
			throw new ArgumentException("Only ushort array is supported.");
		}
		
		this.value = (int[])value;
	}

	/** 
	 Initializes a new instance of the <seealso cref="TiffShortValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffShortValue(int tag)
	{
		super(tag);
	}

	/** 
	 Writes the data.
	 
	 @param dataStream The data stream.
	*/
	@Override
	public final long writeValue(ByteOrderReader dataStream)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}
		
		long count = 0;
		// Up to two values fit in the entry and go through writeInline. Longer arrays return 2
		// bytes per value; for example, 4 values give 8.
		if (value != null && value.length > 2)
		{
			dataStream.writeUShorts(value);
			count = value.length * 2L;
		}
		
		return count;
	}
	
	/** 
	 Reads the value.
	 
	 @param dataStream The data stream.
	 @param count The count.
	*/
	@Override
	protected void readValue(ByteOrderReader dataStream, long count)
	{
		// Up to two values are read from the entry's value field. Larger counts are read at the
		// offset stored there.
		if (count <= 2)
		{
			value = dataStream.readUShorts(count);
		}
		else
		{
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readUShorts(count);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffShortValue(getTagId());
	}
	
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffShortValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}

	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.writeUShorts(value);
		// Expects at most two values. For example, one value is followed by 2 zero bytes to fill
		// the four-byte field.
		dataStream.write(new byte[4 - value.length * 2]);
	}
}
