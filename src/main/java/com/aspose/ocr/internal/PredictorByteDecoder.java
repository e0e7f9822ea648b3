/*
 * Turns a block of raw image bytes into filtered rows and hands each row to the wrapped decoder as
 * a one-row region. Each filtered row is a type byte followed by rowLength residual bytes. The
 * predictor setting fixes the filter; setting 5 chooses one per row by smallest byte sum. Every
 * filter reads bytes as unsigned and lets differences wrap modulo 256. The left neighbour is the
 * byte bytesPerPixel positions back, and the byte above sits at the same position in the previous
 * row. Neighbours that do not exist count as zero.
 */
package com.aspose.ocr.internal;

public class PredictorByteDecoder
  implements ByteDecoder
{
  private final ByteDecoder delegate;
  private final int rowCount;
  /**
   * Distance in bytes back to the left neighbour; the first this-many bytes of every row have no
   * left neighbour.
   */
  private final int bytesPerPixel;
  /**
   * Selects the filter in applyFilter: 0 to 4 pick one filter for all rows, 5 picks per row, and
   * any other value throws.
   */
  private final int predictor;
  /**
   * Bytes in one unfiltered row; row i of data starts at rowLength * i, and every output buffer is
   * one byte longer to hold the type byte.
   */
  private final int rowLength;


  public PredictorByteDecoder(ByteDecoder delegate, int rowLength, int rowCount, int bytesPerPixel, int predictor)
  {
    this.delegate = delegate;
    this.rowLength = rowLength;
    this.rowCount = rowCount;
    this.bytesPerPixel = bytesPerPixel;
    this.predictor = predictor;
  }


  // Each row is passed on separately, prefixed with the byte of the filter type used.
  @Override
  public void decode(PixelRect region, byte[] data, PixelPoint currentPosition, PixelPoint end)
  {
    // When rowCount differs from the region height, row 0 is always sent unfiltered as type 0 and
    // only later rows use the predictor; otherwise every row goes through applyFilter.
    if (rowCount != region.getHeight())
    {
      byte[] buffer = filterNone(data, 0);
      delegate.decode(new PixelRect(0, 0, rowLength, 1), buffer, currentPosition.copy(), end.copy());
      for (int i = 1; i < region.getHeight(); i++)
      {
        buffer = applyFilter(data, i);
        delegate.decode(new PixelRect(0, i, rowLength, 1), buffer, currentPosition.copy(), end.copy());
      }
    }
    else
    {
      for (int i = 0; i < region.getHeight(); i++)
      {
        byte[] buffer = applyFilter(data, i);
        delegate.decode(new PixelRect(0, i, rowLength, 1), buffer, currentPosition.copy(), end.copy());
      }
    }
  }


  // Picks the filtered row whose byte sum is the smallest.
  private byte[] selectBestFilter(byte[] data, int row)
  {
    byte[][] options = new byte[5][];
    options[0] = filterNone(data, row);
    options[1] = filterSub(data, row);
    options[2] = filterUp(data, row);
    options[3] = filterAverage(data, row);
    options[3] = filterPaeth(data, row);
    int bestOption = 0;
    int bestValue = 0;
    // Sums bytes as unsigned 0 to 255 from index 1, so the type byte does not count; residuals 1,
    // 255, 0, 2 sum to 258.
    for (int i = 1; i < options[0].length; i++)
      bestValue += (options[0][i] & 0xff);
    for (int option = 1; option < 4; option++)
    {
      int value = 0;
      for (int i = 1; i < options[option].length; i++)
        value += (options[option][i] & 0xff);
      // Strict less-than keeps the earlier candidate on a tie, so the unfiltered row wins when
      // sums are equal.
      if (value < bestValue)
      {
        bestValue = value;
        bestOption = option;
      }
    }
    return options[bestOption];
  }


  private byte[] filterAverage(byte[] data, int row)
  {
    int width = rowLength;
    int bytesPerPixel = this.bytesPerPixel;
    byte[] buffer = new byte[width + 1];
    // Type byte 3 marks the Average filter, which subtracts half of left plus above, rounded down.
    buffer[0] = 3;
    if (row == 0)
    {
      // Row 0 has nothing above, so the first pixel is copied as is and later bytes subtract only
      // half the left byte: 100 - 41/2 = 80.
      System.arraycopy(data, 0, buffer, 1, bytesPerPixel);
      for (int index = bytesPerPixel; index < width; index++)
        buffer[(index + 1)] = ((byte)((data[index] & 0xFF) - (data[(index - bytesPerPixel)] & 0xFF) / 2));
    }
    else
    {
      // The first pixel of a later row has no left neighbour, so only half the byte above is
      // subtracted.
      for (int index = 0; index < bytesPerPixel; index++)
        buffer[(index + 1)] = ((byte)((data[(width * row + index)] & 0xFF) - (data[(width * (row - 1) + index)] & 0xFF) / 2));
      // Left plus above is summed as an int before halving, so 200 + 100 gives 150 rather than a
      // wrapped byte.
      for (int index = bytesPerPixel; index < width; index++)
        buffer[(index + 1)] = ((byte)((data[(width * row + index)] & 0xFF) - ((data[(width * row + index - bytesPerPixel)] & 0xFF) + (data[(width * (row - 1) + index)] & 0xFF)) / 2));
    }
    return buffer;
  }


  private byte[] applyFilter(byte[] data, int row)
  {
    switch (predictor)
    {
      case 0:
        return filterNone(data, row);
      case 1:
        return filterSub(data, row);
      case 2:
        return filterUp(data, row);
      case 3:
        return filterAverage(data, row);
      case 4:
        return filterPaeth(data, row);
      case 5:
        return selectBestFilter(data, row);
    }
    // Predictor values outside 0 to 5 end up here.
    throw new ArgumentOutOfRangeException();
  }


  private byte[] filterNone(byte[] data, int row)
  {
    int width = rowLength;
    byte[] buffer = new byte[width + 1];
    // Copies rowLength bytes from the row's start into positions 1 onward, behind type byte 0.
    System.arraycopy(data, width * row, buffer, 1, width);
    buffer[0] = 0;
    return buffer;
  }


  private byte[] filterPaeth(byte[] data, int row)
  {
    int width = rowLength;
    int bytesPerPixel = this.bytesPerPixel;
    byte[] buffer = new byte[width + 1];
    buffer[0] = 4;
    if (row == 0)
    {
      // Row 0 has no row above, so above and upper-left are passed as zero; for the first pixel
      // all three are zero, and the byte is copied unchanged.
      for (int index = 0; index < bytesPerPixel; index++)
        buffer[(index + 1)] = ((byte)((data[index] & 0xFF) - (PaethPredictor.predict((byte) 0, (byte) 0, (byte) 0) & 0xFF)));
      for (int index = bytesPerPixel; index < width; index++)
      {
        byte a = data[(row * width + index - bytesPerPixel)];
        buffer[(index + 1)] = ((byte)((data[index] & 0xFF) - (PaethPredictor.predict(a, (byte) 0, (byte) 0) & 0xFF)));
      }
    }
    else
    {
      // With left and upper-left zero, predict returns the byte above in every case, so these
      // first bytes are effectively Up-filtered.
      for (int index = 0; index < bytesPerPixel; index++)
      {
        byte b = data[((row - 1) * width + index)];
        buffer[(index + 1)] = ((byte)((data[(width * row + index)] & 0xFF) - (PaethPredictor.predict((byte) 0, b, (byte) 0) & 0xFF)));
      }
      for (int index = bytesPerPixel; index < width; index++)
      {
        byte a = data[(row * width + index - bytesPerPixel)];
        byte b = data[((row - 1) * width + index)];
        byte c = data[((row - 1) * width + index - bytesPerPixel)];
        // Example: left 10, above 20, upper-left 15 give estimate 15 and distances 5, 5, 0, so
        // upper-left wins and 30 - 15 = 15 is stored.
        buffer[(index + 1)] = ((byte)((data[(row * width + index)] & 0xFF) - (PaethPredictor.predict(a, b, c) & 0xFF)));
      }
    }
    return buffer;
  }


  private byte[] filterSub(byte[] data, int row)
  {
    int width = rowLength;
    int bytesPerPixel = this.bytesPerPixel;
    byte[] buffer = new byte[width + 1];
    // Sub never reads other rows, so row 0 needs no special case; the first pixel's bytes are
    // copied as is.
    for (int index = 0; index < bytesPerPixel; index++)
      buffer[(index + 1)] = data[(width * row + index)];
    for (int index = bytesPerPixel; index < width; index++)
      buffer[(index + 1)] = ((byte)((data[(width * row + index)] & 0xFF) - (data[(width * row + index - bytesPerPixel)] & 0xFF)));
    buffer[0] = 1;
    return buffer;
  }


  private byte[] filterUp(byte[] data, int row)
  {
    int width = rowLength;
    byte[] buffer = new byte[width + 1];
    buffer[0] = 2;
    // Row 0 has nothing above and is copied unchanged; other rows subtract the byte directly
    // above.
    if (row != 0)
    {
      for (int index = 0; index < width; index++)
        buffer[(index + 1)] = ((byte)((data[(index + width * row)] & 0xFF) - (data[(index + width * (row - 1))] & 0xFF)));
    }
    else
    {
      System.arraycopy(data, width * row, buffer, 1, width);
    }
    return buffer;
  }
}
