package com.aspose.ocr.internal;

/**
 * An image held in memory as ARGB pixels, row by row. A buffered image switches to one of these
 * once its pixels are written; it then decodes itself.
 */
public class NativeImage extends ImageDecoderBase
{
	private final int width;
	private final int height;
	private int[] pixels;

	public NativeImage(int width, int height)
	{
		this.width = width;
		this.height = height;
		// Pixel (x, y) lives at index y * width + x.
		this.pixels = new int[width * height];
		this.setDelegate(this);
	}

	@Override
	public int getWidth()
	{
		return this.width;
	}

	@Override
	public int getHeight()
	{
		return this.height;
	}

	@Override
	public boolean isComplete()
	{
		return true;
	}

	@Override
	public ReadSettings getHeader()
	{
		return new ReadSettings();
	}

	@Override
	public void process(PixelRect region, ReadSettings header, ByteDecoder decoder)
	{
		throw new NotSupportedException("The image holds ARGB pixels only.");
	}

	/**
	 * Hands the part of the region that lies on the image to the decoder in one block.
	 */
	@Override
	public void decodeWith(PixelRect region, PlaneDecoder decoder)
	{
		this.checkNotDisposed();
		PixelRect area = this.clipRegion(region.copy());
		int[] block = new int[area.getWidth() * area.getHeight()];
		for (int y = 0; y < area.getHeight(); y++)
		{
			// Rows are copied one at a time because the area may be narrower than the image. With
			// width 10 and an area at left 2, top 3, area row 0 starts at pixel 32.
			System.arraycopy(this.pixels, (area.getTop() + y) * this.width + area.getLeft(), block, y * area.getWidth(), area.getWidth());
		}
		decoder.decode(area.copy(), block, area.getLocation(), new PixelPoint(area.getRight(), area.getBottom()));
	}

	@Override
	protected void writePixelData(PixelRect region, int[] values)
	{
		for (int y = 0; y < region.getHeight(); y++)
		{
			// No clipping is done here: the region must lie inside the image, and values must hold
			// its rows back to back.
			System.arraycopy(values, y * region.getWidth(), this.pixels, (region.getTop() + y) * this.width + region.getLeft(), region.getWidth());
		}
	}

	@Override
	public boolean isNativeBacked()
	{
		return true;
	}

	@Override
	public void releaseNative()
	{
	}

	@Override
	protected void onRender(SeekableStream stream)
	{
		throw new NotSupportedException("An in-memory image has no file format to be written in.");
	}

	@Override
	protected void releaseManagedResources()
	{
		this.pixels = null;
		this.setDelegate(null);
		super.releaseManagedResources();
	}
}
