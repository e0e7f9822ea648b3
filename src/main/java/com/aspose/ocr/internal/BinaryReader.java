package com.aspose.ocr.internal;

/**
 * Reads single little-endian values (the network and vector files of the neural recognizer) from a
 * stream: the one-value reads on top of the little-endian {@link ByteOrderReader}.
 */
public class BinaryReader extends ByteOrderReader
{
  public BinaryReader(SeekableStream stream)
  {
    super(stream);
  }

  /** Reads a signed 32-bit value. */
  public int readInt()
  {
    return readInts(1)[0];
  }

  /** Reads a 64-bit floating point value. */
  public double readDouble()
  {
    return readDoubles(1)[0];
  }

  /** Reads one byte; any value but 0 is true. */
  public boolean readBoolean()
  {
    return readBytes(1)[0] != 0;
  }

  /** Reads count characters encoded as UTF-8 (one to four bytes each). */
  public char[] readChars(int count)
  {
    StringBuilder text = new StringBuilder(count);
    while (text.length() < count)
    {
      int lead = readBytes(1)[0] & 0xff;
      // The lead byte sets how many bytes follow. Below 0x80 none follow, 0xE0 to 0xEF take two
      // more, 0xF0 and above take three, and any other byte takes one. For example, 0xC3 reads one
      // more byte.
      int extra = lead < 0x80 ? 0 : lead >= 0xf0 ? 3 : lead >= 0xe0 ? 2 : 1;
      byte[] bytes = new byte[extra + 1];
      bytes[0] = (byte) lead;
      if (extra > 0)
      {
        System.arraycopy(readBytes(extra), 0, bytes, 1, extra);
      }
      text.append(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
    }
    // A four-byte sequence decodes to two chars, so text can grow past count; only the first count
    // chars are returned.
    char[] chars = new char[count];
    text.getChars(0, count, chars, 0);
    return chars;
  }

  /** Closes the stream read from. */
  public void close()
  {
    getBaseStream().close();
  }
}
