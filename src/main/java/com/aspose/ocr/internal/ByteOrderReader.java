/*
 * Reads and writes typed arrays over a SubStream. Element counts become byte counts, raw bytes are
 * read or written, and they are handed to protected decode and encode methods that subclasses such
 * as BigEndianReader override for byte order. ByteOrderReaderFactory returns a BigEndianReader for
 * one byte-order code and this base class for every other. The throwOnError flag, set through
 * disposeCore, decides whether a short read throws or yields null or zero. Counts are treated as
 * unsigned 32-bit values, and the int overloads reject negatives before widening.
 */
package com.aspose.ocr.internal;

public class ByteOrderReader extends SubStream
{
  public ByteOrderReader(SeekableStream stream)
  {
    super(stream);
  }

  /**
   * Reads proceed in pieces of at most this many bytes, so a large requested count does not
   * allocate its full size before any data arrives.
   */
  private static final int READ_CHUNK_SIZE = 65536;

  /**
   * True by default; while true, a read that cannot deliver every requested byte throws, otherwise
   * it returns null or zero.
   */
  private boolean throwOnError = true;

  /**
   * Returns exactly count bytes, or null if count is negative, above Integer.MAX_VALUE, or the
   * stream ends early; a count of zero gives an empty array without reading.
   */
  private byte[] readFully(long count)
  {
    if(count < 0 || count > Integer.MAX_VALUE)
    {
      return null;
    }
    int initial = (int) Math.min(count, READ_CHUNK_SIZE);
    java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(initial);
    byte chunk[] = new byte[initial];
    long remaining = count;
    while(remaining > 0)
    {
      // The shared chunk is reused for full pieces and a smaller array is made for the tail, so no
      // read asks for more than remains: for 150000 bytes the pieces are 65536, 65536 and 18928.
      byte part[] = remaining < chunk.length ? new byte[(int) remaining] : chunk;
      long n = read(part);
      // A non-positive result from read ends the loop with remaining above zero, so null is
      // returned.
      if(n <= 0)
      {
        break;
      }
      buffer.write(part, 0, (int) n);
      remaining -= n;
    }
    return remaining == 0 ? buffer.toByteArray() : null;
  }

  /**
   * Stores the argument in throwOnError; passing false makes later failed reads return null or
   * zero instead of throwing.
   */
  public void disposeCore(boolean disposing)
  {
    throwOnError = disposing;
  }

  public byte[] readBytes(long count)
  {
    // Masking treats the count as unsigned 32-bit, so -1 becomes 4294967295, which readFully
    // rejects as too large, leading to the exception below or a null result.
    byte bytes[] = readFully(count & 0xffffffffL);
    if(bytes == null)
    {
      if(throwOnError)
      {
        throw new IllegalStateException(StringFormatter.concat("FrameworkException: Cannot read ",
            NumberFormatter.format(count, null), " bytes from stream."));
      }
      bytes = null;
    }
    return bytes;
  }

  public double[] readDoubles(long count)
  {
    // The byte count is taken modulo 2^32: a count of 536870912 needs 4294967296 bytes, which
    // masks to 0 and yields an empty array.
    byte bytes[] = readBytes((count & 0xffffffffL) * 8L & 0xffffffffL);
    double result[] = null;
    if(bytes != null)
    {
      result = decodeDoubles(bytes);
    }
    return result;
  }

  /**
   * Rejects negative counts with ArgumentOutOfRangeException before delegating to the long
   * overload.
   */
  public float[] readFloats(int count)
  {
    if(count < 0)
    {
      throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
    }
    return readFloats(count & 0xffffffffL);
  }

  public float[] readFloats(long count)
  {
    byte bytes[] = readBytes((count & 0xffffffffL) * 4L & 0xffffffffL);
    float result[] = null;
    if(bytes != null)
    {
      result = decodeFloats(bytes);
    }
    return result;
  }

  /**
   * Reads eight bytes per rational through readFully directly, decodes them into 32-bit unsigned
   * values and pairs them as numerator then denominator. For count 2, 16 bytes give four values
   * and the rationals (v0, v1) and (v2, v3). On a short read it throws InvalidOperationException
   * while throwOnError is set, and otherwise returns null.
   */
  public LongRational[] readURationals(long count)
  {
    LongRational result[] = null;
    long byteCount = (count & 0xffffffffL) * 8L;
    byte bytes[] = readFully(byteCount);
    if(bytes != null)
    {
      long data[] = decodeULongs(bytes);
      result = new LongRational[(int) (count & 0xffffffffL)];
      for(int i = 0; i < (count & 0xffffffffL); i++)
      {
        result[i] = new LongRational(data[i * 2], data[i * 2 + 1]);
      }
    }
    else if(throwOnError)
    {
      throw new InvalidOperationException(StringFormatter.concat("FrameworkException: Cannot read ",
          IntFormatter.format((int) (byteCount & 0xffffffffL)), " bytes from the stream."));
    }
    return result;
  }

  /**
   * Same layout as readURationals, but it decodes signed ints, so each numerator and denominator
   * may be negative.
   */
  public IntRational[] readSRationals(long count)
  {
    IntRational result[] = null;
    long byteCount = (count & 0xffffffffL) * 8L;
    byte bytes[] = readFully(byteCount);
    if(bytes != null)
    {
      int data[] = decodeInts(bytes);
      result = new IntRational[(int) (count & 0xffffffffL)];
      for(int i = 0; i < (count & 0xffffffffL); i++)
      {
        result[i] = new IntRational(data[i * 2], data[i * 2 + 1]);
      }
    }
    else if(throwOnError)
    {
      throw new InvalidOperationException(StringFormatter.concat("FrameworkException: Cannot read ",
          IntFormatter.format((int) (byteCount & 0xffffffffL)), " bytes from the stream."));
    }
    return result;
  }

  /**
   * Reads through readBytes, so failures follow the throwOnError rule, and returns a separate
   * array holding the same bytes.
   */
  public byte[] readByteCopy(long count)
  {
    byte result[] = null;
    byte data[] = readBytes(count);
    if(data != null)
    {
      result = new byte[(int) (count & 0xffffffffL)];
      if((count & 0xffffffffL) <= 2147483647L)
      {
        BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(result), 0, (int) (count & 0xffffffffL));
      }
      else
      {
        // bulk copy covers the first Integer.MAX_VALUE bytes, the rest is copied one by one
        BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(result), 0, 2147483647);
        long tmpLong = (((count & 0xffffffffL) - 2147483647L) & 0xffffffffL);
        long index = 0x7fffffff;
        for(long i = 0; (i & 0xffffffffL) < (tmpLong & 0xffffffffL); i += 1)
        {
          result[(int) index] = data[(int) index++];
        }
      }
    }
    return result;
  }

  public int[] readInts(int count)
  {
    if(count < 0)
    {
      throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
    }
    return readInts(count & 0xffffffffL);
  }

  public int[] readInts(long count)
  {
    byte bytes[] = readBytes((count & 0xffffffffL) * 4L & 0xffffffffL);
    int result[] = null;
    if(bytes != null)
    {
      result = decodeInts(bytes);
    }
    return result;
  }

  public short[] readShorts(long count)
  {
    short result[] = null;
    byte bytes[] = readBytes((count & 0xffffffffL) * 2L & 0xffffffffL);
    if(bytes != null)
    {
      result = decodeShorts(bytes);
    }
    return result;
  }

  /**
   * Reads one 4-byte unsigned value; when throwOnError is cleared and the read fails, 0 is
   * returned, which cannot be told apart from a stored zero.
   */
  public long readUInt()
  {
    long result[] = readULongs(1);
    long returnResult = 0L;
    if(result != null && result.length == 1)
    {
      returnResult = result[0];
    }
    else if(throwOnError)
    {
      throw new InvalidOperationException("FrameworkException: Cannot read ULong value.");
    }
    return returnResult;
  }

  public long[] readULongs(int count)
  {
    if(count < 0)
    {
      throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
    }
    return readULongs(count & 0xffffffffL);
  }

  /**
   * Each element takes four bytes, matching decodeULongs, so the values are 32-bit unsigned
   * numbers held in longs.
   */
  public long[] readULongs(long count)
  {
    long result[] = null;
    byte bytes[] = readBytes((count & 0xffffffffL) * 4L & 0xffffffffL);
    if(bytes != null)
    {
      result = decodeULongs(bytes);
    }
    return result;
  }

  /**
   * Reads one 2-byte unsigned value, returning 0 on a failed read when throwOnError is cleared.
   */
  public int readUShort()
  {
    int result[] = readUShorts(1);
    int returnResult = 0;
    if(result != null && result.length == 1)
    {
      returnResult = result[0];
    }
    else if(throwOnError)
    {
      throw new InvalidOperationException("FrameworkException: Cannot read UShort value.");
    }
    return returnResult;
  }

  public int[] readUShorts(int count)
  {
    if(count < 0)
    {
      throw new ArgumentOutOfRangeException("count", "Expected a positive number.");
    }
    return readUShorts(count & 0xffffffffL);
  }

  public int[] readUShorts(long count)
  {
    int result[] = null;
    byte bytes[] = readBytes((count & 0xffffffffL) * 2L & 0xffffffffL);
    if(bytes != null)
    {
      result = decodeUShorts(bytes);
    }
    return result;
  }

  public void writeDoubles(double x[])
  {
    byte data[] = new byte[x.length * TypeSizes.getSizes()[12]];
    encodeDoubles(x, data);
    write(data);
  }

  public void writeFloats(float x[])
  {
    byte data[] = new byte[x.length * 4];
    encodeFloats(x, data);
    write(data);
  }

  /**
   * Writes each rational as a 4-byte numerator followed by a 4-byte denominator, using
   * encodeULongs so the subclass's byte order applies; this is the layout readURationals reads
   * back.
   */
  public void writeURationals(LongRational[] x)
  {
    for(int i = 0; i < x.length; i++)
    {
      LongRational rat = x[i];
      byte data[] = new byte[4];
      encodeULongs(new long[]{rat.getNumerator()}, data);
      byte data2[] = new byte[4];
      encodeULongs(new long[]{rat.getDenominator()}, data2);
      write(data);
      write(data2);
    }
  }

  /**
   * Signed counterpart of writeURationals, encoding both parts through encodeInts.
   */
  public void writeRationals(IntRational[] x)
  {
    for(int i = 0; i < x.length; i++)
    {
      IntRational rat = x[i];
      byte data[] = new byte[4];
      encodeInts(new int[]{rat.getNumerator()}, data);
      byte data2[] = new byte[4];
      encodeInts(new int[]{rat.getDenominator()}, data2);
      write(data);
      write(data2);
    }
  }

  /**
   * Copies x into a new array before writing, so write receives its own buffer rather than the
   * caller's array.
   */
  public void writeBytes(byte x[])
  {
    byte data[] = new byte[x.length];
    BlockCopier.copy(ArrayWrapper.wrap(x), 0, ArrayWrapper.wrap(data), 0, data.length);
    write(data);
  }

  public void writeInts(int x[])
  {
    byte data[] = new byte[x.length * TypeSizes.getSizes()[9]];
    encodeInts(x, data);
    write(data);
  }

  public void writeShort(short value)
  {
    writeShorts(new short[]{value});
  }

  public void writeShorts(short x[])
  {
    byte data[] = new byte[x.length * TypeSizes.getSizes()[8]];
    encodeShorts(x, data);
    write(data);
  }

  public void writeInt(int value)
  {
    writeInts(new int[]{value});
  }

  public void writeULong(long value)
  {
    writeULongs(new long[]{value});
  }

  /**
   * encodeULongs places four bytes per value, so each long is written as a 32-bit unsigned
   * quantity.
   */
  public void writeULongs(long x[])
  {
    byte data[] = new byte[x.length * TypeSizes.getSizes()[4]];
    encodeULongs(x, data);
    write(data);
  }

  public void writeUShort(int value)
  {
    writeUShorts(new int[]{value});
  }

  public void writeUShorts(int x[])
  {
    byte data[] = new byte[x.length * TypeSizes.getSizes()[3]];
    encodeUShorts(x, data);
    write(data);
  }

  /**
   * In this base class the decode and encode methods copy raw bytes through BlockCopier, while
   * unsigned values go through ByteConverter; BigEndianReader overrides all of them.
   */
  protected double[] decodeDoubles(byte data[])
  {
    // Sizes the result by whole doubles and copies the raw bytes into it unchanged.
    double results[] = new double[data.length / 8];
    BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(results), 0, data.length);
    return results;
  }

  protected float[] decodeFloats(byte data[])
  {
    float results[] = new float[data.length / 4];
    BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(results), 0, data.length);
    return results;
  }

  protected int[] decodeInts(byte data[])
  {
    int results[] = new int[data.length / 4];
    BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(results), 0, data.length);
    return results;
  }

  protected short[] decodeShorts(byte data[])
  {
    short results[] = new short[data.length / 2];
    BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(results), 0, data.length);
    return results;
  }

  protected long[] decodeULongs(byte data[])
  {
    // Each 4-byte group becomes one unsigned value held in a long, so 8 bytes give two results.
    long results[] = new long[data.length / 4];
    for(int i = 0; i < results.length; i++)
    {
      results[i] = ByteConverter.readUInt32(data, i * 4);
    }
    return results;
  }

  protected int[] decodeUShorts(byte data[])
  {
    int results[] = new int[data.length / 2];
    for(int i = 0; i < data.length / 2; i++)
    {
      results[i] = ByteConverter.readUInt16(data, i * 2);
    }
    return results;
  }

  protected void encodeInts(int data[], byte bytes[])
  {
    // Copies four bytes per int; bytes must hold at least data.length * 4 entries.
    BlockCopier.copy(ArrayWrapper.wrap(data), 0, ArrayWrapper.wrap(bytes), 0, data.length * 4);
  }

  protected void encodeULongs(long x[], byte bytes[])
  {
    // Each value is converted to four bytes and placed at offset 4 * i, so value 2 fills bytes 8
    // to 11.
    for(int i = 0; i < x.length; i++)
    {
      byte data[] = ByteConverter.uint32ToBytes(x[i]);
      bytes[4 * i + 0] = data[0];
      bytes[4 * i + 1] = data[1];
      bytes[4 * i + 2] = data[2];
      bytes[4 * i + 3] = data[3];
    }
  }

  protected void encodeShorts(short x[], byte bytes[])
  {
    BlockCopier.copy(ArrayWrapper.wrap(x), 0, ArrayWrapper.wrap(bytes), 0, x.length * 2);
  }

  protected void encodeUShorts(int x[], byte bytes[])
  {
    for(int i = 0; i < x.length; i++)
    {
      byte data[] = ByteConverter.uint16ToBytes(x[i]);
      bytes[i * 2 + 0] = data[0];
      bytes[i * 2 + 1] = data[1];
    }
  }

  protected void encodeFloats(float x[], byte bytes[])
  {
    BlockCopier.copy(ArrayWrapper.wrap(x), 0, ArrayWrapper.wrap(bytes), 0, x.length * 4);
  }

  protected void encodeDoubles(double x[], byte bytes[])
  {
    BlockCopier.copy(ArrayWrapper.wrap(x), 0, ArrayWrapper.wrap(bytes), 0, x.length * 8);
  }
}
