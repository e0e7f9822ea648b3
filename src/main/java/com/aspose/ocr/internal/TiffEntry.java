/*
 * Represents one TIFF directory entry: a tag id, a type, a count and a value that subclasses read,
 * write and copy. The static read reads the tag id, type and count, then asks DecoderRegistry for
 * a matching subclass, which reads its own value. An unknown type and tag pair becomes an
 * UnsupportedTiffValue built from the raw offset. Entries sort by tag id, and write emits the
 * header fields before passing value output to the subclass.
 */
package com.aspose.ocr.internal;

public abstract class TiffEntry
  implements Comparable
{
  private int tagId;

  protected TiffEntry(int tagId)
  {
    this.tagId = tagId;
  }


  public abstract long getCount();


  public int getTagId()
  {
    return tagId;
  }


  public int getTag()
  {
    return ObjectUtils.castInt(tagId, 8);
  }


  public abstract int getType();


  public long getPaddedDataSize()
  {
    return CheckDigitUtil.appendCheckDigit(getDataSize());
  }


  public abstract long getDataSize();


  public abstract Object getObject();


  public abstract void setObject(Object value);


  public boolean hasValue()
  {
    return ObjectUtils.castLong(getCount(), 10) > 0L;
  }


  public static TiffEntry read(ByteOrderReader stream)
  {
    if (stream == null)
      throw new ArgumentNullException("dataStream");
    ByteOrderReader reader = stream;
    // Starts at 0 so the error message still has a tag number when the first read fails.
    int tagId = 0;
    try
    {
      tagId = reader.readUShort();
      int tagType = reader.readUShort();
      long count = reader.readUInt();
      TiffEntry entry = DecoderRegistry.create(tagType, tagId);
      if (entry == null)
      {
        long offset = reader.readUInt();
        entry = new UnsupportedTiffValue(stream, tagType, tagId, count, offset);
      }
      entry.tagId = tagId;
      if (!ObjectUtils.isInstance(entry, UnsupportedTiffValue.class))
      {
        entry.readValue(stream, count);
      }
      return entry;
    }
    catch (RuntimeException ex)
    {
      // Only runtime exceptions are wrapped, and the tag id is added to the message.
      throw new InitializationException(StringFormatter.concat(new String[] { "Unable to read values for ", IntFormatter.format(ObjectUtils.castInt(Integer.valueOf(tagId), 8)), " tag. Message : ", ex.getMessage() }));
    }
  }


  @Override
  public int compareTo(Object obj)
  {
    // Comparing with anything other than a TiffEntry throws instead of returning an order.
    if (!ObjectUtils.isInstance(obj, TiffEntry.class))
      throw new UnsupportedStateException("Expected TiffDataType type.");
    TiffEntry other = (TiffEntry) obj;

    // A smaller tag id sorts first: 256 - 273 = -17.
    return ObjectUtils.castInt(tagId, 8) - ObjectUtils.castInt(other.tagId, 8);
  }


  public TiffEntry duplicate()
  {
    // copy() builds the subclass instance and copyTo fills its fields, so the tag id is carried
    // over only by the base copyTo.
    TiffEntry copy = copy();
    copyTo(copy);
    return copy;
  }


  public void write(ByteOrderReader stream, long currentValueOffset)
  {
    if (stream == null)
      throw new ArgumentNullException("dataStream");
    try
    {
      // Writes the tag id, type and count, then writeEntry writes the value part using
      // currentValueOffset.
      stream.writeUShort(tagId);
      stream.writeUShort(getType());
      stream.writeULong(getCount());
      writeEntry(stream, currentValueOffset);
    }
    catch (RuntimeException ex)
    {
      throw new UnsupportedFormatException(StringFormatter.concat(new String[] { "Unable to Write values for ", EnumBase.getName(TiffType.class, getType()), " Message : ", ex.getMessage() }));
    }
  }


  public abstract long writeValue(ByteOrderReader stream);


  @Override
  public String toString()
  {
    String valueText = null;
    Object translator = getObject();
    if (ObjectUtils.isInstance(translator, ArrayWrapper.class))
    {
      ManagedStringBuilder text = new ManagedStringBuilder();
      text.appendChar('{');
      ArrayWrapper wrapper = ObjectUtils.cast(translator, ArrayWrapper.class);
      for (int i = 0; i < wrapper.getLength(); i++)
      {
        if (i < wrapper.getLength() - 1)
        {
          text.appendFormat("{0}, ", new Object[] { wrapper.getItemAt(i) });
        }
        else
        {
          text.appendObject(wrapper.getItemAt(i));
          text.appendChar('}');
        }
      }
      valueText = text.toString();
    }
    else if (getObject() != null)
    {
      valueText = getObject().toString();
    }
    return StringFormatter.concat(new String[] { "Tag: ", EnumBase.getName(TiffTag.class, getTag()), " Type: ", EnumBase.getName(TiffType.class, getType()), " Count: ", NumberFormatter.format(getCount(), null), " Value: ", valueText });
  }


  protected abstract void readValue(ByteOrderReader stream, long count);


  protected abstract void writeEntry(ByteOrderReader stream, long valueOffset);


  protected void copyTo(TiffEntry entry)
  {
    entry.tagId = tagId;
  }


  protected abstract TiffEntry copy();

}
