package com.aspose.ocr.internal;

/**
 * A raster image whose pixels are decoded on demand by a delegate decoder. Reading goes through
 * the delegate; writing goes through writePixelData of the subclass. It also keeps the image's
 * transparent color: supportsRegions tells whether one is set, getBufferType/setBufferType get and
 * set it, disposeCore(boolean) switches it on or off.
 */
public abstract class ImageDecoderBase extends RasterImage implements ProgressiveDecoder
{
	private ProgressiveDecoder delegate;
	private boolean transparent;
	private int transparentColor;

	protected ImageDecoderBase()
	{
	}

	protected ImageDecoderBase(ColorPalette palette)
	{
		super(palette);
	}

	public ProgressiveDecoder getDelegate()
	{
		return this.delegate;
	}

	public void setDelegate(ProgressiveDecoder value)
	{
		this.delegate = value;
	}

	/**
	 * The image that holds the pixels; this image itself unless a container forwards to a frame.
	 */
	public RasterImage getStorage()
	{
		return this;
	}

	/**
	 * Whether a transparent color is set.
	 */
	public boolean supportsRegions()
	{
		return this.transparent;
	}

	/**
	 * Switches the transparent color on or off.
	 */
	public void disposeCore(boolean value)
	{
		this.transparent = value;
	}

	/**
	 * The transparent color (ARGB).
	 */
	public int getBufferType()
	{
		return this.transparentColor;
	}

	public void setBufferType(int value)
	{
		this.transparentColor = value;
	}

	/**
	 * Bounds of the whole raster.
	 */
	public PixelRect getRaster()
	{
		return this.getBounds();
	}

	@Override
	public boolean isComplete()
	{
		return this.delegate != null && this.delegate.isComplete();
	}

	@Override
	public ReadSettings getHeader()
	{
		return this.source().getHeader();
	}

	@Override
	public void process(PixelRect region, ReadSettings header, ByteDecoder decoder)
	{
		this.source().process(region.copy(), header, decoder);
	}

	@Override
	public void decodeWith(PixelRect region, PlaneDecoder decoder)
	{
		this.source().decodeWith(region.copy(), decoder);
	}

	/**
	 * Decodes the part of the region that lies on the image and hands it to the decoder.
	 */
	public void streamPixels(PixelRect region, PlaneDecoder decoder)
	{
		if (decoder == null)
		{
			throw new ArgumentNullException("decoder");
		}
		this.decodeWith(this.clipRegion(region.copy()), decoder);
	}

	/**
	 * Returns the ARGB pixels of the region (clipped to the image), row by row.
	 */
	public int[] fetchPixelsCopy(PixelRect region)
	{
		final PixelRect area = this.clipRegion(region.copy());
		final int[] result = new int[area.getWidth() * area.getHeight()];
		this.streamPixels(area, new PlaneDecoder()
		{
			@Override
			public void decode(PixelRect bounds, int[] pixels, PixelPoint offset, PixelPoint step)
			{
				PixelRect part = PixelRect.intersect(bounds, area);
				for (int y = part.getTop(); y < part.getBottom(); y++)
				{
					System.arraycopy(pixels, (y - bounds.getTop()) * bounds.getWidth() + part.getLeft() - bounds.getLeft(),
						result, (y - area.getTop()) * area.getWidth() + part.getLeft() - area.getLeft(), part.getWidth());
				}
			}
		});
		return result;
	}

	/**
	 * Writes ARGB pixels, row by row, into the region, which must lie on the image.
	 */
	public void writePixels(PixelRect region, int[] pixels)
	{
		this.checkNotDisposed();
		this.writePixelData(this.clipRegionPixels(region.copy(), pixels), pixels);
	}

	/**
	 * Like writePixels, on a copy of the pixels so that the image never holds the caller's array.
	 */
	public void writePixelsCopy(PixelRect region, int[] pixels)
	{
		if (pixels == null)
		{
			throw new ArgumentNullException("pixels");
		}
		this.writePixels(region, pixels.clone());
	}

	protected abstract void writePixelData(PixelRect region, int[] pixels);

	/**
	 * Checks that the image can be read or rendered.
	 */
	protected void ensureLoaded()
	{
		this.checkNotDisposed();
	}

	private ProgressiveDecoder source()
	{
		this.ensureLoaded();
		if (this.delegate == null)
		{
			throw new InvalidOperationException("The image has no pixel data to read.");
		}
		return this.delegate;
	}

	@Override
	protected void releaseManagedResources()
	{
		Disposable disposable = ObjectUtils.as(this.delegate, Disposable.class);
		if (disposable != null && disposable != this)
		{
			disposable.dispose();
		}
		this.delegate = null;
		super.releaseManagedResources();
	}
}
