package com.aspose.ocr.internal;

/** 
 Represents a TIFF Signed Short Value.
*/
public final class TiffSShortValue extends TiffArrayValue
{
	private short[] value;
		
	/**
	 * Stores the given array itself, with no copy and no type check, unlike setObject.
	 */
	public final void setValues(short[] value)
	{
		this.value = value;
	}

	/** 
	 Gets the value as an array.
	*/
	@Override
	public final ArrayWrapper toDataValue()
	{
		return ArrayWrapper.wrap((short[])value);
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
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		return 8;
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
		if (value != null && !(value instanceof short[]))
		{
			throw new ArgumentException("Only signed short array is supported.");
		}
		
		this.value = (short[])value;
	}

	/** 
	 Initializes a new instance of the <seealso cref="TiffSShortValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffSShortValue(int tag)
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
		
		long written = 0;
		// Up to two shorts fit in the entry and go through writeInline. Longer arrays return 2
		// bytes per value; for example, 5 values give 10.
		if (value != null && value.length > 2)
		{
			dataStream.writeShorts(value);
			written = value.length * 2L;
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
		// Up to two values are read from the entry's value field. More are read at the offset
		// stored there.
		if (count <= 2)
		{
			value = dataStream.readShorts(count);
		}
		else
		{
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readShorts(count);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffSShortValue(getTagId());
	}

	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffSShortValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
	
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.writeShorts(value);
		// Expects at most two values. For example, one short is followed by 2 zero bytes to fill
		// the four-byte field.
		dataStream.write(new byte[4 - value.length * 2]);
	}
}
