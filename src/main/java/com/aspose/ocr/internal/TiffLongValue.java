package com.aspose.ocr.internal;

/** 
 Represents a TIFF 32-bit unsigned integer Value.
*/
public final class TiffLongValue extends TiffArrayValue
{
	/**
	 * null until set. setObject(null) also stores null.
	 */
	private long[] value;
	
	/** 
	 Gets the value.
	*/
	public final long[] getValues()
	{
		return value;
	}
	
	public final void setValues(long[] value)
	{
		this.value = value;
	}
	
	@Override
	public final ArrayWrapper toDataValue()
	{
		return ArrayWrapper.wrap(value);
	}
	
	@Override
	public final long getUnitSize()
	{
		// Each value takes 4 bytes in the file.
		return 4;
	}
	
	/** 
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		// Type 4 is the TIFF LONG type, an unsigned 32-bit value.
		return 4;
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
		// Only long arrays or null are accepted. Any other object throws ArgumentException and
		// leaves the current value unchanged.
		if (value != null && !(value instanceof long[]))
		{
			throw new ArgumentException("Only uint array is supported.");
		}
		
		this.value = (long[])value;
	}

	/** 
	 Initializes a new instance of the <seealso cref="TiffLongValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffLongValue(int tag)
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
		// A single value fits in the entry's own 4-byte field and goes through writeInline
		// instead. A null or one-element array writes nothing here and returns 0.
		if (value != null && value.length > 1)
		{
			dataStream.writeULongs(value);
			written = value.length * 4L;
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
		// One value is read from the entry field itself. Otherwise the field holds the offset of
		// the values.
		if (count == 1)
		{
			value = dataStream.readULongs(1);
		}
		else
		{
			// After the read, the stream is left just past the values, not at the entry.
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readULongs(count);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffLongValue(getTagId());
	}
	
	/**
	 * The array is cloned, so the copy and the source never share storage.
	 */
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffLongValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
	
	/**
	 * Writes the values, then pads to the 4-byte field. With one value, the padding array is
	 * empty.
	 */
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.writeULongs(value);
		dataStream.write(new byte[4 - value.length * 4]);
	}
}
