package com.aspose.ocr.internal;

/** 
 Represents a TIFF Rational Value.
*/
public final class TiffRationalValue extends TiffArrayValue
{
	private LongRational[] value;
	
	/** 
	 Gets the values.
	*/
	public final LongRational[] getValues()
	{
		return value;
	}
	
	public final void setValues(LongRational[] value)
	{
		this.value = value;
	}
	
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
		// Type 5 is the TIFF RATIONAL field type: an unsigned numerator and denominator of 32 bits
		// each.
		return 5;
	}
	
	@Override
	public final long getUnitSize()
	{
		// Each rational takes 8 bytes, so n values occupy 8 * n bytes.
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
		// Null is accepted and clears the values; any other type than a LongRational array is
		// rejected.
		if (value != null && !(value instanceof LongRational[]))
		{
			throw new ArgumentException("Only TiffRational array is supported.");
		}
		
		this.value = (LongRational[])value;
	}

	/** 
	 Initializes a new instance of the <seealso cref="TiffRationalValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffRationalValue(int tag)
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
		
		LongRational[] data = value;
		if (value == null || value.length == 0)
		{
			// A null or empty array is written as one default rational, so the field still has
			// data and the method returns 8.
			data = new LongRational[] { new LongRational() };
		}

		dataStream.writeURationals(data);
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
		// The 4-byte value field holds an offset here, since even one rational does not fit in 4
		// bytes; the values are read from that position.
		dataStream.seek(dataStream.readUInt(), 0);
		value = dataStream.readURationals(count);
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffRationalValue(getTagId());
	}
	
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffRationalValue)clone).value = copyArray(value);
		super.copyTo(clone);
	}
	
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		throw new NotImplementedException("The tag value cannot fit 4 bytes.");
	}

	private static LongRational[] copyArray(LongRational[] values)
	{
		LongRational[] copy = null;
		if (values != null)
		{
			copy = new LongRational[values.length];
			for (long pixel = 0; pixel < values.length; pixel++)
			{
				// Only the array is new; its LongRational elements are shared with the source.
				copy[(int)pixel] = values[(int)pixel];
			}
		}

		return copy;
	}
}
