/*
 * Packs each 32-bit pixel int into three bytes, highest of the three first, dropping the top eight
 * bits.
 */
package com.aspose.ocr.internal;

public class Rgb24PixelConverter extends PixelByteAdapter
{
  public Rgb24PixelConverter(ByteDecoder dataDecoder)
  {
    super(dataDecoder);
  }


  @Override
  protected byte[] convertToBytes(int[] pixels)
  {
    byte[] buffer = new byte[pixels.length * 3];
    int j = 0;
    for (int i = 0; i < pixels.length; i++)
    {
      int pixel = pixels[i];
      // For 0xFF112233 the bytes written are 0x11, 0x22, 0x33.
      buffer[j] = (byte) ((pixel >> 16) & 0xff);
      buffer[j + 1] = (byte) ((pixel >> 8) & 0xff);
      buffer[j + 2] = (byte) (pixel & 0xff);
      j += 3;
    }
    return buffer;
  }
}
