package com.aspose.ocr.internal;

/** 
 Represents a TIFF 32-bit signed integer Value.
*/
public final class TiffSLongValue extends TiffArrayValue
{
	private int[] value;
	
	@Override
	public final ArrayWrapper toDataValue()
	{
		return ArrayWrapper.wrap(value);
	}
	
	@Override
	public final long getUnitSize()
	{
		return 4;
	}
	
	/** 
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		return 9;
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
			throw new ArgumentException("Only signed integer array is supported.");
		}
		
		this.value = (int[])value;
	}
	
	/** 
	 Initializes a new instance of the <seealso cref="TiffSLongValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffSLongValue(int tag)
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
		// A single 4-byte value fits in the entry and goes through writeInline. Longer arrays
		// return 4 bytes per value; for example, 3 values give 12.
		if (value != null && value.length > 1)
		{
			dataStream.writeInts(value);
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
		// One value is read from the entry itself. Any other count, including zero, is read at the
		// offset stored there.
		if (count == 1)
		{
			value = dataStream.readInts(1);
		}
		else
		{
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readInts(count);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffSLongValue(getTagId());
	}
	
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffSLongValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}

	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.writeInts(value);
		// Expects exactly one value, which fills the four-byte field, so the padding is zero bytes
		// long.
		dataStream.write(new byte[4 - value.length * 4]);
	}
}
