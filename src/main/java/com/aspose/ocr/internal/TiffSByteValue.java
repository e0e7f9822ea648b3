package com.aspose.ocr.internal;

/** 
 Represents a TIFF Signed Byte Value.
*/
public final class TiffSByteValue extends TiffArrayValue
{
	/**
	 * Holds the raw signed bytes. Up to four are stored inside the entry itself, and longer arrays
	 * are stored at an offset.
	 */
	private byte[] value;
		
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
		return 1;
	}
	
	/** 
	 Gets the type of data in this IFDEntry.
	 
	 @return The type of data in this IFDEntry.
	*/
	@Override
	public final int getType()
	{
		return 6;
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
		if (value != null && !(value instanceof byte[]))
		{
			throw new ArgumentException("Only signed byte array is supported.");
		}
		
		this.value = (byte[])value;
	}
	
	/** 
	 Initializes a new instance of the <seealso cref="TiffSByteValue"/> class.
	 
	 @param tag The tag.
	*/
	public TiffSByteValue(int tag)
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
		// Values of four bytes or fewer fit in the entry and go through writeInline, so nothing
		// reaches the data area and 0 is returned.
		if (value != null && value.length > 4)
		{
			dataStream.writeBytes(value);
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
		// Up to four bytes are read from the entry's value field. Larger counts are read at the
		// offset stored there.
		if (count <= 4)
		{
			value = dataStream.readBytes(count);
		}
		else
		{
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readBytes(count);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffSByteValue(getTagId());
	}
	
	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffSByteValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
	
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.writeBytes(value);
		// Expects a non-null value of at most four bytes. For example, 3 bytes are followed by 1
		// zero byte.
		dataStream.write(new byte[4 - value.length]);
	}
}
