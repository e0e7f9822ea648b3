/*
 * Keeps an image's pixels in a delegate decoder and switches that delegate to an in-memory
 * NativeImage the first time pixels are written. writePixelData builds the NativeImage and fills
 * it either from the supplied pixels or by streaming the current content through a
 * PixelWriterAdapter. finishRender then installs it, resizes and calls afterRender. Later writes
 * and palette changes go straight to the NativeImage.
 */
package com.aspose.ocr.internal;

public abstract class BufferedRasterImage extends ImageDecoderBase
{
	protected BufferedRasterImage()
	{
	}

    protected BufferedRasterImage(ColorPalette defaultPalette)
  {
        super(defaultPalette);
    }

	@Override
  public final boolean isNativeBacked()
  {
		Object delegate = this.getDelegate();
		return ObjectUtils.isInstanceOf(delegate, NativeImage.class);
	}

	@Override
  public final void releaseNative()
  {
        // An empty rectangle with no pixels forces the switch to a NativeImage that holds the
        // current content. Once the delegate already is one, the call does nothing.
        writePixelData(PixelRect.getEmpty().copy(), (int[]) null);
    }

	protected abstract void resize(int newWidth, int newHeight);

	protected void afterRender()
  {
	}

	@Override
  protected final void writePixelData(PixelRect rectangle, int[] pixels) {
		Object delegate = getDelegate();
		if(!ObjectUtils.isInstanceOf(delegate, NativeImage.class))
    {
			NativeImage newDecoder = null;
			try
      {
				newDecoder = new NativeImage(getWidth(), getHeight());
				newDecoder.setPalette(getPalette());

				// if have rendered data matching with bounds need to copy it
				if (PixelRect.areEqual(rectangle, getBounds()) && pixels != null) {
					// When the new pixels cover the full bounds, the old content is not streamed
					// in first, since all of it would be overwritten.
					newDecoder.writePixels(rectangle.copy(), pixels);
				}
        else
        {
					// otherwise render 1st into native image
					PixelWriterAdapter pw = new PixelWriterAdapter(newDecoder);
					// Otherwise the whole current image is copied in first, so the parts outside
					// the rectangle keep their pixels.
					streamPixels(getBounds().copy(), pw);
					// and now set req data to it
					if (pixels != null)
          {
						newDecoder.writePixels(rectangle.copy(), pixels);
					}
				}
			}
      catch(RuntimeException ex)
      {
				// On failure the half-built image is disposed and the old delegate stays in place.
				if(newDecoder != null)
        {
					newDecoder.dispose();
				}
				throw ex;
			}

			finishRender(newDecoder);
		}
    else if(pixels != null)
    {
			ObjectUtils.castTo(getDelegate(), NativeImage.class).writePixels(rectangle.copy(), pixels);
		}
	}

  @Override
  protected void onPaletteChanged(ColorPalette oldPalette, ColorPalette newPalette) {
    if(ObjectUtils.isInstanceOf(getDelegate(), NativeImage.class))
    {
      NativeImage dynamicImage = ObjectUtils.castTo(getDelegate(), NativeImage.class);
      dynamicImage.setPalette(newPalette);
    }

      super.onPaletteChanged(oldPalette, newPalette);
    }

  protected void finishRender(NativeImage newDecoder)
  {
    // A null image is accepted: the delegate becomes null and the resize is skipped.
    setDelegate((ProgressiveDecoder)newDecoder);
    if (newDecoder != null)
      resize(newDecoder.getWidth(), newDecoder.getHeight());
    afterRender();
  }
}
