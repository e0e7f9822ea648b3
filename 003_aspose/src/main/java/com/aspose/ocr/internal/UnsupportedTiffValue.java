package com.aspose.ocr.internal;

/** 
 Customized unsupported value.
 Works as buffer. Does not support read/write.
*/
public final class UnsupportedTiffValue extends TiffEntry
{
	private final long undefinedValue;
	private final TiffStream stream;
	private final long count;
	private final int type;
	
	@Override
	public final long getCount()
	{
		return count;
	}
	
	@Override
	public final int getType()
	{
		return Operators.toInt(type, 8);
	}
	
	@Override
	public final long getDataSize()
	{
		throw new NotImplementedException();
	}
	
	@Override
	public final Object getObject()
	{
		throw new NotImplementedException();
	}
	
	@Override
	public final void setObject(Object value)
	{
		throw new NotImplementedException();
	}
	
	public UnsupportedTiffValue(TiffStream stream, int type, int tag, long count, long undefinedValue)
	{
		super(tag);
		this.stream = stream;
		this.count = count;
		this.type = type;
		this.undefinedValue = undefinedValue;
	}

	@Override
	public long writeValue(TiffStream dataStream)
	{
		throw new NotImplementedException();
	}

	@Override
	public String toString()
	{
		return Strings.concat(new String[] { "Tag: ", EnumUtils.getName(TiffTag.class, getTagId()), " Type: ", EnumUtils.getName(TiffType.class, getType()), " Count: ", Convert.toString(getCount()), " Undefined value: ", Convert.toString(undefinedValue) });
	}

	@Override
	protected void readValue(TiffStream dataStream, long count)
	{
		throw new NotImplementedException();
	}

	@Override
	protected void writeEntry(TiffStream dataStream, long offset)
	{
		throw new NotImplementedException();
	}
	
	@Override
	protected final TiffEntry copy()
	{
		return new UnsupportedTiffValue(stream, type, getTagId(), count, undefinedValue);
	}
}
