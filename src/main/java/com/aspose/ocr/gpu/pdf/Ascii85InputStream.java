/*
 * Decodes ASCII85 text from a source stream into binary, four bytes per call. Each call to
 * decodeNextBlock packs five base-85 digits into one 32-bit value and writes it big-endian into
 * the inherited block. It skips PDF whitespace, turns 'z' into four zero bytes, and stops at '~'
 * or at the end of input.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.IOException;
import java.io.InputStream;

@ExcludeFromJacocoGeneratedReport
class Ascii85InputStream extends DecodingInputStream
{
  /**
   * Set at the terminator or at the end of the source, so every later call returns -1 without
   * reading again.
   */
  private boolean eof = false;

  Ascii85InputStream(InputStream inputStream) {
    setSource(inputStream);
    setBlockSize(4);
  }

  @Override
  protected int decodeNextBlock() throws IOException
  {
    if (this.eof)
      return -1;
    int count = 0; long value = 0L;
    while (true) {
      long ch;
      if ((ch = source.read()) < 0L) {
        this.eof = true;
        break;
      }
      if ((ch == 0L) || (ch == 9L) || (ch == 10L) || (ch == 12L) || (ch == 13L) || (ch == 32L))
      {
        continue;
      }if (ch == 126L) {
        this.eof = true;
        break;
      }if (ch == 122L) {
        this.block[0] = 0;
        this.block[1] = 0;
        this.block[2] = 0;
        this.block[3] = 0;
        return 4;
      }
      count++;
      // Digits run from '!' (value 0) to 'u' (84); for example, five '!' give value 0 and four
      // zero bytes.
      value = value * 85L + (ch - 33L);
      if (count == 5) {
        this.block[0] = (byte)(int)(value >> 24 & 0xFF);
        this.block[1] = (byte)(int)(value >> 16 & 0xFF);
        this.block[2] = (byte)(int)(value >> 8 & 0xFF);
        this.block[3] = (byte)(int)(value & 0xFF);
        return 4;
      }
    }
    // pad an incomplete final group as if filled with 'u'
    if (count == 2)
      value = value * 614125L + 16777215L;
    else if (count == 3)
      value = value * 7225L + 65535L;
    else if (count == 4) {
      value = value * 85L + 255L;
    }
    // A final group of n digits yields n-1 bytes; a count of 2 keeps only the top byte. A count of
    // 0 returns -1 and a count of 1 returns 0.
    if (count >= 2)
      this.block[0] = (byte)(int)(value >> 24 & 0xFF);
    if (count >= 3)
      this.block[1] = (byte)(int)(value >> 16 & 0xFF);
    if (count >= 4)
      this.block[2] = (byte)(int)(value >> 8 & 0xFF);
    return count - 1;
  }
}
