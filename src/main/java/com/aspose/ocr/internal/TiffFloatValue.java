package com.aspose.ocr.internal;

/** 
 Represents a TIFF Float Value.
*/
public final class TiffFloatValue extends TiffArrayValue
{
	/**
	 * Null until setObject or readValue assigns it; getObject returns the array itself, not a
	 * copy.
	 */
	private float[] value;
		
	/** 
	 Gets the size in bytes for one unit of this value.
	*/
	@Override
	public final long getUnitSize()
	{
		// Each float is a 4-byte IEEE single, so a count of n floats takes n * 4 bytes.
		return 4;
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
		// 11 is the TIFF FLOAT field type.
		return 11;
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
		// Null is accepted and clears the value; any non-float[] object is rejected.
		if (value != null && !(value instanceof float[]))
		{
			throw new ArgumentException("Only float array is supported.");
		}
		
		this.value = (float[])value;
	}
	
	/** 
	 Initializes a new instance of the <seealso cref="TiffFloatValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffFloatValue(int tag)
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
		// A single float fits the 4-byte value field of the entry itself, so it adds no bytes out
		// of line.
		if (value != null && value.length > 1)
		{
			dataStream.writeFloats(value);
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
		// With one float, the value is read from the entry's value field; otherwise that field
		// holds an offset to seek to first.
		if (count == 1)
		{
			value = dataStream.readFloats(1);
		}
		else
		{
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readFloats(count);
		}
	}

	@Override
	protected final TiffEntry copy()
	{
		return new TiffFloatValue(getTagId());
	}

	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffFloatValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
	
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.writeFloats(value);
		dataStream.write(new byte[4 - value.length * 4]);
	}
}
