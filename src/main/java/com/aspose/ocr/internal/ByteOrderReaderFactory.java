package com.aspose.ocr.internal;

public class ByteOrderReaderFactory
{
  /**
   * Any byte order mark other than big-endian gets the base ByteOrderReader.
   */
  public static ByteOrderReader create(SeekableStream stream, int currentByteOrder)
  {
    ByteOrderReader reader;
    // 19789 is 0x4D4D ("MM"), the big-endian byte order mark
    if(currentByteOrder == 19789)
    {
      reader = new BigEndianReader(stream);
    }
    else
    {
      reader = new ByteOrderReader(stream);
    }
    return reader;
  }
}
