package com.aspose.ocr.internal;

/** 
 Represents the layer of the image which data can be accessed.
 
*/
public abstract class ImageLayer extends PixelImage
{
	/** 
	 Initializes a new instance of the <see cref="ImageLayer"/> class.
	 
	*/
	protected ImageLayer()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="ImageLayer"/> class.
	 
	 @param palette The palette of this image.
	*/
	protected ImageLayer(Palette palette)
	{
		super(palette);
	}

	/** 
	 Gets a value indicating whether image data is buffered or not.
	 
	 @return A value indicating whether image data is buffered or not.
	*/
	@Override
	public final boolean isBuffered()
	{
		// The data counts as buffered only when the attached buffer is a RasterBuffer.
		return TypeUtils.isInstance(getBuffer(), RasterBuffer.class);
	}

	/** 
	 Buffers the whole image data.
	 
	*/
	@Override
	public final void rewind()
	{
		// Empty bounds with a null pixel array make savePixelsInternal only load the whole image
		// into a buffer, without writing any pixels.
		this.savePixelsInternal(Bounds.empty().copy(), (int[]) null);
	}

	/** 
	 When overridden in the derived class handles the size of the attached buffer.
	 
	 @param width The buffer width.
	 @param height The buffer height.
	*/
	protected abstract void initializeSize(int width, int height);

	/** 
	 Handles the layer load.
	 
	*/
	protected void onLoaded()
	{
	}

	/** 
	 Saves the given pixels into the internal buffer, creating and filling the buffer from the image first if needed.
	 
	 @param bounds The area of the image to process.
	 @param buffer The pixels to save, or null.
	*/
	@Override
	protected final void savePixelsInternal(Bounds bounds, int[] buffer)
	{
		if (!TypeUtils.isInstance(getBuffer(), RasterBuffer.class))
		{
			RasterBuffer localBuffer = null;
			try
			{
				localBuffer = new RasterBuffer(this.getWidth(), this.getHeight());
				localBuffer.setPalette(this.getPalette());
				// When the pixels cover the whole image, decoding the source is skipped because
				// every pixel is overwritten anyway.
				if (Bounds.areEqual(bounds, this.getBounds()) && buffer != null)
				{
					localBuffer.savePixels(bounds.copy(), buffer);
				}
				else
				{
					RasterBufferLoader reader = new RasterBufferLoader(localBuffer);
					// Otherwise the whole image is decoded first, so a partial save does not leave
					// the rest of the buffer empty.
					this.loadPixels(this.getBounds().copy(), reader);
					if (buffer != null)
					{
						localBuffer.savePixels(bounds.copy(), buffer);
					}
				}
			}
			catch (RuntimeException e)
			{
				// A partly built buffer is closed on failure, so it is not leaked and never
				// attached.
				if (localBuffer != null)
				{
					localBuffer.close();
				}

				throw e;
			}
			this.attachBuffer(localBuffer);
		}
		else
		{
			if (buffer != null)
			{
				TypeUtils.cast(getBuffer(), RasterBuffer.class).savePixels(bounds.copy(), buffer);
			}
		}
	}

	/** 
	 Handles the palette changed.
	 
	 @param oldValue The old value.
	 @param newValue The new value.
	*/
	@Override
	protected void onPaletteChanged(Palette oldValue, Palette newValue)
	{
		// Keeps the palette of an attached buffer in sync with the image.
		if (TypeUtils.isInstance(getBuffer(), RasterBuffer.class))
		{
			TypeUtils.cast(getBuffer(), RasterBuffer.class).setPalette(newValue);
		}

		super.onPaletteChanged(oldValue, newValue);
	}

	/** 
	 Attaches specified buffer to the image.
	 
	 @param buffer The buffer to attach.
	*/
	protected void attachBuffer(RasterBuffer buffer)
	{
		this.setBuffer((ImageBuffer) buffer);
		if (buffer != null)
		{
			// A null buffer skips the size update, but onLoaded still runs.
			this.initializeSize(buffer.getWidth(), buffer.getHeight());
		}
		this.onLoaded();
	}
}
