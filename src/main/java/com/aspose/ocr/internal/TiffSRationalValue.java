package com.aspose.ocr.internal;

/** 
 Represents a TIFF Signed Rational Value.
*/
public final class TiffSRationalValue extends TiffArrayValue
{
	private IntRational[] value;
	
	/** 
	 Gets the value.
	*/
	@Override
	public final ArrayWrapper toDataValue()
	{
		return ArrayWrapper.wrap(value);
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
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		return 10;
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
		if (value != null && !(value instanceof IntRational[]))
		{
			throw new ArgumentException("Only TiffSRational array is supported.");
		}
		
		this.value = (IntRational[])value;
	}
	
	/** 
	 Initializes a new instance of the <seealso cref="TiffSRationalValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffSRationalValue(int tag)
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
		
		IntRational[] data = value;
		// A null or empty value is written as one default rational, so at least 8 bytes are always
		// written.
		if (value == null || value.length == 0)
		{
			data = new IntRational[] { new IntRational() };
		}
		
		dataStream.writeRationals(data);
		// 8 bytes per rational; for example, 2 values give 16.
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
		// Even one rational takes 8 bytes, more than the entry holds, so reading always starts at
		// the stored offset.
		dataStream.seek(dataStream.readUInt(), 0);
		value = dataStream.readSRationals(count);
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffSRationalValue(getTagId());
	}

	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffSRationalValue)clone).value = copyArray(value);
		super.copyTo(clone);
	}

	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		// Every rational takes 8 bytes, more than the four-byte inline field, so inline writing is
		// refused.
		throw new NotImplementedException("The tag value cannot fit 4 bytes.");
	}

	/**
	 * Copies the array but shares the IntRational elements with the source. Null stays null.
	 */
	private static IntRational[] copyArray(IntRational[] values)
	{
		IntRational[] copy = null;
		if (values != null)
		{
			copy = new IntRational[values.length];
			for (long pixel = 0; pixel < values.length; pixel++)
			{
				copy[(int)pixel] = values[(int)pixel];
			}
		}

		return copy;
	}
}
