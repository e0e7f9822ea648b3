/*
 * Supplies the big-endian decode and encode steps that ByteOrderReader's read and write methods
 * call, converting each element through ByteOrderUtils at offset index times element size.
 * Unsigned 16- and 32-bit values are read as signed and then masked into wider types. The ULong
 * routines move 4-byte values. When decoding, trailing bytes that do not fill a whole element are
 * ignored.
 */
package com.aspose.ocr.internal;

public final class BigEndianReader extends ByteOrderReader
{

  public BigEndianReader(SeekableStream stream)
  {
    super(stream);
  }

  @Override
  protected double[] decodeDoubles(byte[] data)
  {
    // Integer division drops a partial element: 10 bytes give one double and leave the last 2
    // bytes unused.
    double results[] = new double[data.length / 8];
    for(int i = 0; i < data.length / 8; i++)
    {
      results[i] = ByteOrderUtils.readDouble(data, i * 8);
    }
    return results;
  }

  @Override
  protected float[] decodeFloats(byte[] data)
  {
    float results[] = new float[data.length / 4];
    for(int i = 0; i < data.length / 4; i++)
    {
      results[i] = ByteOrderUtils.readFloat(data, i * 4);
    }
    return results;
  }

  @Override
  protected int[] decodeInts(byte[] data)
  {
    int results[] = new int[data.length / 4];
    for(int i = 0; i < data.length / 4; i++)
    {
      results[i] = ByteOrderUtils.readInt(data, i * 4);
    }
    return results;
  }

  @Override
  protected short[] decodeShorts(byte[] data)
  {
    short results[] = new short[data.length / 2];
    for(int i = 0; i < data.length / 2; i++)
    {
      results[i] = ByteOrderUtils.readShort(data, i * 2);
    }
    return results;
  }

  @Override
  protected long[] decodeULongs(byte[] data)
  {
    long results[] = new long[data.length / 4];
    for(int i = 0; i < data.length / 4; i++)
    {
      // Masking widens the signed int to its unsigned value, so bytes FF FF FF FF yield 4294967295
      // rather than -1.
      results[i] = (long) ByteOrderUtils.readInt(data, i * 4) & 0xFFFFFFFFL;
    }
    return results;
  }

  @Override
  protected int[] decodeUShorts(byte[] data)
  {
    int results[] = new int[data.length / 2];
    for(int i = 0; i < data.length / 2; i++)
    {
      // Same masking for 16 bits: a short read as -1 becomes 65535.
      results[i] = ByteOrderUtils.readShort(data, i * 2) & 0xFFFF;
    }
    return results;
  }

  @Override
  protected void encodeInts(int data[], byte bytes[])
  {
    // bytes must hold four bytes per element starting at offset zero.
    for(int i = 0; i < data.length; i++)
    {
      ByteOrderUtils.writeInt(data[i], bytes, i * 4);
    }
  }

  @Override
  protected void encodeULongs(long data[], byte bytes[])
  {
    for(int i = 0; i < data.length; i++)
    {
      ByteOrderUtils.writeUInt(data[i], bytes, i * 4);
    }
  }

  @Override
  protected void encodeShorts(short data[], byte bytes[])
  {
    for(int i = 0; i < data.length; i++)
    {
      ByteOrderUtils.writeShort(data[i], bytes, i * 2);
    }
  }

  @Override
  protected void encodeUShorts(int data[], byte[] bytes)
  {
    for(int i = 0; i < data.length; i++)
    {
      ByteOrderUtils.writeUShort(data[i], bytes, i * 2);
    }
  }

  @Override
  protected void encodeFloats(float data[], byte bytes[])
  {
    for(int i = 0; i < data.length; i++)
    {
      ByteOrderUtils.writeFloat(data[i], bytes, i * 4);
    }
  }

  @Override
  protected void encodeDoubles(double data[], byte bytes[])
  {
    for(int i = 0; i < data.length; i++)
    {
      ByteOrderUtils.writeDouble(data[i], bytes, i * 8);
    }
  }
}
