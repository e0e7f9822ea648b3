package com.aspose.ocr.internal;

/** 
 Represents a TIFF Double Value.
*/
public final class TiffDoubleValue extends TiffArrayValue
{
	private double[] value;
	
	/** 
	 Gets the value.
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
		return 12;
	}
	
	/** 
	 Gets the size in bytes for one unit of this value.
	*/
	@Override
	public final long getUnitSize()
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
		// Null is accepted and clears the value. Any object other than a double array is rejected.
		if (value != null && !(value instanceof double[]))
		{
			throw new ArgumentException("Only double array is supported.");
		}
		
		this.value = (double[])value;
	}

	/** 
	 Initializes a new instance of the <seealso cref="TiffDoubleValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffDoubleValue(int tag)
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
		
		double[] data = value;
		// A null or empty array is written as a single zero, so the returned size is then 8 bytes.
		if (value == null || value.length == 0)
		{
			data = new double[] { 0 };
		}
		
		dataStream.writeDoubles(data);
		// The size is the element count times 8, widened to long first; for example, 3 doubles
		// give 24 bytes.
		long written = data.length;
		written *= 8;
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
		// The stored field is an offset. The reader jumps there before reading count doubles.
		dataStream.seek(dataStream.readUInt(), 0);
		value = dataStream.readDoubles(count);
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffDoubleValue(getTagId());
	}
	
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffDoubleValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
	
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		throw new NotImplementedException("The tag value cannot fit 4 bytes.");
	}
}
