/*
 * Keeps the raw header of a TIFF entry whose type has no dedicated value class: the stream, type,
 * tag, count and undefined value given to the constructor. Only getCount, getType, toString and
 * copy work. The size, object, read and write members all throw NotImplementedException.
 */
package com.aspose.ocr.internal;

/** 
 Customized unsupported value.
 Works as buffer. Does not support read/write.
*/
public final class UnsupportedTiffValue extends TiffEntry
{
	private final long undefinedValue;
	private final ByteOrderReader stream;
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
		return ObjectUtils.toInt(type, 8);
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
	
	public UnsupportedTiffValue(ByteOrderReader stream, int type, int tag, long count, long undefinedValue)
	{
		super(tag);
		this.stream = stream;
		this.count = count;
		this.type = type;
		this.undefinedValue = undefinedValue;
	}

	@Override
	public long writeValue(ByteOrderReader dataStream)
	{
		throw new NotImplementedException();
	}

	@Override
	public String toString()
	{
		// Builds a one-line description from the tag and type names looked up in TiffTag and
		// TiffType, plus the count and the undefined value.
		return StringFormatter.concat(new String[] { "Tag: ", EnumBase.getName(TiffTag.class, getTagId()), " Type: ", EnumBase.getName(TiffType.class, getType()), " Count: ", String.valueOf(getCount()), " Undefined value: ", String.valueOf(undefinedValue) });
	}

	@Override
	protected void readValue(ByteOrderReader dataStream, long count)
	{
		throw new NotImplementedException();
	}

	@Override
	protected void writeEntry(ByteOrderReader dataStream, long offset)
	{
		throw new NotImplementedException();
	}
	
	@Override
	protected final TiffEntry copy()
	{
		// The copy shares the same stream reference and repeats the same header fields.
		return new UnsupportedTiffValue(stream, type, getTagId(), count, undefinedValue);
	}
}
