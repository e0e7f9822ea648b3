/*
 * Holds an unsigned-byte TIFF entry as a byte array. Arrays of at most four bytes live in the
 * entry's own value field: readValue reads them in place and writeInline pads them to four bytes.
 * Longer arrays are reached through an offset, and writeValue writes only those out-of-line bytes.
 */
package com.aspose.ocr.internal;

/** 
 Represents a TIFF Byte Value.
*/
public final class TiffByteValue extends TiffArrayValue
{
	private byte[] value;
	
	/** 
	 Gets the value as an array.
	*/
	@Override
	public ArrayWrapper toDataValue()
	{
		return ArrayWrapper.wrap(value);
	}
	
	public void setValue(byte[] value)
	{
		this.value = value;
	}
	
	/** 
	 Gets the size in bytes for one unit of this value.
	*/
	@Override
	public long getUnitSize()
	{
		return 1;
	}
	
	@Override
	public final int getType()
	{
		return 1;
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
			throw new ArgumentException("Only byte array is supported.");
		}
		
		this.value = (byte[])value;
	}
	
	public TiffByteValue(int tag)
	{
		super(tag);
	}
	
	@Override
	public final long writeValue(ByteOrderReader dataStream)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}
		
		long written = 0;
		// Returns 0 for four or fewer bytes, because the base class already wrote those inline,
		// since getDataSize reports 0 for them.
		if (value != null && value.length > 4)
		{
			dataStream.write(value);
			written = value.length;
		}
		
		return written;
	}
	
	@Override
	protected void readValue(ByteOrderReader dataStream, long count)
	{
		if (count <= 4)
		{
			value = new byte[(int)count];
			dataStream.read(value);
		}
		else
		{
			// The field holds an unsigned 32-bit offset; the stream seeks there before reading
			// count bytes.
			dataStream.seek(dataStream.readUInt(), 0);
			value = dataStream.readBytes(count);
		}
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new TiffByteValue(getTagId());
	}

	@Override
	protected void copyTo(TiffEntry clone)
	{
		((TiffByteValue)clone).value = value == null ? null : value.clone();
		super.copyTo(clone);
	}
	
	@Override
	protected void writeInline(ByteOrderReader dataStream)
	{
		dataStream.write(value);
		// Pads to the four-byte field; for example, a 3-byte value gets 1 zero byte.
		dataStream.write(new byte[4 - value.length]);
	}
}
