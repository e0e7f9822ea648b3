package com.aspose.ocr.internal;

/**
 * Plane decoder that turns the decoded pixels into bytes and hands them on to a byte decoder; the
 * reverse of BytePixelAdapter. Subclasses choose the byte layout.
 */
public abstract class PixelByteAdapter implements PlaneDecoder
{
  private final ByteDecoder dataDecoder;

  protected PixelByteAdapter(ByteDecoder dataDecoder)
  {
    this.dataDecoder = dataDecoder;
  }

  @Override
  public void decode(PixelRect bounds, int[] pixels, PixelPoint offset, PixelPoint step)
  {
    dataDecoder.decode(bounds.copy(), convertToBytes(pixels), offset.copy(), step.copy());
  }

  /**
   * Called once per decode with the pixel array; the returned bytes go straight to the byte
   * decoder.
   */
  protected abstract byte[] convertToBytes(int[] pixels);
}
