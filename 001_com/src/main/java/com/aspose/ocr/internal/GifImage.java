package com.aspose.ocr.internal;

import java.awt.Color;

public abstract class GifImage extends ImageSource
{
	protected GifImage()
	{
	}

	protected GifImage(Palette palette)
	{
		this.palette = palette;
	}

	/**
	 Gets the bounds of the image.
	 @return The bounds of the image.
	 */
	public Bounds getBounds()
	{
		checkNotDisposed();
		// Origin-based bounds, copied so callers cannot change the shared empty point.
		return new Bounds(Point.empty().copy(), getSize().copy());
	}

	/**
	 Gets the parent image.
	 @return The parent image.
	 */
	public GifImage getParent()
	{
		return parent;
	}

	/**
	 Gets the height in pixels.
	 @return The height in pixels.
	 */
	public abstract int getHeight();

	/**
	 Gets a palette of the image.
	 @return A palette of the image.
	 */
	public Palette getPalette()
	{
		return palette;
	}

	public void setPalette(Palette value)
	{
		// Compares references: setting the same instance fires no change hooks. onPaletteChanging
		// sees the old palette still in place, and onPaletteChanged runs after the new one is
		// stored.
		if (this.palette != value)
		{
			Palette oldValue = this.palette;
			onPaletteChanging(oldValue, value);
			this.palette = value;
			onPaletteChanged(oldValue, value);
		}
	}

	/**
	 Gets the size of the image.
	 @return The size of the image.
	 */
	public Size getSize()
	{
		checkNotDisposed();
		return new Size(getWidth(), getHeight());
	}

	/**
	 Gets the width in pixels.
	 @return The width in pixels.
	 */
	public abstract int getWidth();

	/**
	 Gets a value indicating whether the image is transparent or not.
	 @return A value indicating whether the image is transparent or not.
	 */
	public boolean isTransparent()
	{
		return false;
	}

	public int getBackgroundColor()
	{
		return Color.WHITE.getRGB();
	}

	/**
	 Checks whether the passed rectangle is an valid area and initializes it.
	 @param area The rectangle to check and initialize.
	 @param imageWidth Width of the image.
	 @param imageHeight Height of the image.
	 @return The processing area.
	 */
	public static Bounds checkArea(Bounds area, int imageWidth, int imageHeight)
	{
		// The image size is taken as absolute, so negative dimensions act as positive ones. For a
		// 100x50 image, an area (90,40,20,20) is clipped to (90,40,10,10).
		Bounds areaToProcess = Bounds.intersect(area.copy(), new Bounds(new Point(), new Size(MathUtil.abs(imageWidth), MathUtil.abs(
				imageHeight)))).copy();
		// Throws when the area does not overlap the image at all, rather than returning an empty
		// area.
		if ((areaToProcess.getWidth() <= 0) || (areaToProcess.getHeight() <= 0))
		{
			throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
		}
		return areaToProcess;
	}

	/**
	 Checks whether the passed rectangle is an valid area and initializes it.
	 @param area The rectangle to check and initialize.
	 @param pixels The pixels.
	 @param imageWidth Width of the image.
	 @param imageHeight Height of the image.
	 @return The processing area.
	 */
	public static Bounds checkArea(Bounds area, int[] pixels, int imageWidth, int imageHeight)
	{
		if (pixels == null)
		{
			throw new ArgumentNullException("pixels");
		}
		Bounds areaToProcess = checkArea(area.copy(), imageWidth, imageHeight).copy();
		// The pixel array must cover at least the clipped area; extra elements are allowed. A
		// 10x10 area needs 100 pixels.
		if (pixels.length < (areaToProcess.getWidth() * areaToProcess.getHeight()))
		{
			String message = StringFormat.format(
					"The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.",
					new Object[] {areaToProcess.getWidth() * areaToProcess.getHeight(), pixels.length});

			throw new ArgumentException(message);
		}
		return areaToProcess;
	}

	/**
	 Sets the parent image.
	 */
	public void setParent(GifImage value)
	{
		parent = value;
	}

	protected Bounds processingArea(Bounds area)
	{
		return checkArea(area.copy(), getWidth(), getHeight());
	}

	protected Bounds processingArea(Bounds area, int[] pixels)
	{
		return checkArea(area.copy(), pixels, getWidth(), getHeight());
	}

	private GifImage parent;

	/**
	 Handles the palette set event with performing specific initializations.
	 @param oldValue The old value.
	 @param newValue The new value.
	 */
	protected void onPaletteChanged(Palette oldValue, Palette newValue)
	{
	}

	/**
	 Handles the palette being set.
	 @param oldValue The old value.
	 @param newValue The new value.
	 */
	protected void onPaletteChanging(Palette oldValue, Palette newValue)
	{
	}

	private Palette palette;

	/**
	 Clears managed resources.
	 @remarks Inheritants should call base implementation after realeasing their resources.
	 */
	@Override
	protected void releaseManaged()
	{
		// Drops the parent and palette references before the base class releases the reader.
		parent = null;
		palette = null;
		super.releaseManaged();
	}

	private boolean ready = true;
}
