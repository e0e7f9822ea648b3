package com.aspose.ocr.internal;

/** 
 Represents the Array Value.
*/
public abstract class TiffArrayValue extends TiffEntry
{
	/** 
	 Gets the value as an array.
	*/
	public abstract ArrayWrapper toDataValue();
	
	/** 
	 Gets the size in bytes for one unit of this value.
	*/
	public abstract long getUnitSize();
	
	/** 
	 Initializes a new instance of the <seealso cref="TiffArrayValue"/> class.
	*/
	protected TiffArrayValue(int tag)
	{
		super(tag);
	}
	
	/** 
	 Writes the data.
	 
	 @param dataStream The data stream.
	*/
	@Override
	protected final void writeEntry(ByteOrderReader dataStream, long offset)
	{
		// A nonzero data size means the values exceed four bytes and are stored elsewhere, so only
		// their offset goes in the entry.
		if (getDataSize() > 0)
		{
			// Stored separately.
			dataStream.writeULong(offset);
		}
		else
		{
			if (toDataValue() == null)
			{
				// write zero length.
				dataStream.writeInt(0);
			}
			else
			{
				writeInline(dataStream);
			}
		}
	}
	
	protected abstract void writeInline(ByteOrderReader dataStream);

	@Override
	public final long getCount()
	{
		long count = 0;
		if (toDataValue() != null)
		{
			count = (long)toDataValue().getLength();
		}
		
		return count;
	}
	
	/** 
	 Gets the length of the data.
	*/
	@Override
	public final long getDataSize()
	{
		// Three 2-byte units give 6 and are stored separately. Four 1-byte units give 4, which is
		// reported as 0 to mean inline.
		long dataSize = getUnitSize() * getCount();
		if (dataSize <= 4)
		{
			dataSize = 0;
		}
		
		return dataSize;
	}
}
