/*
 * Forwards each decoded rectangle and its pixels to writePixels on the target image, ignoring the
 * from and to points.
 */
package com.aspose.ocr.internal;

public class PixelWriterAdapter implements PlaneDecoder
{
	private final ImageDecoderBase decodeTarget;

  public PixelWriterAdapter(ImageDecoderBase decodeTarget) {
        this.decodeTarget = decodeTarget;
    }

  @Override
  public void decode(PixelRect rectangle, int[] pixels, PixelPoint from, PixelPoint to) {
        decodeTarget.writePixels(rectangle.copy(), pixels);
    }
}
