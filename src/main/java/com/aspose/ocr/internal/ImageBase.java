package com.aspose.ocr.internal;

/**
 * In-memory image of fixed size whose pixels are held by the subclass. Its data is always
 * buffered, so rewind has nothing to read; it has no encoded form to process into a target.
 */
public abstract class ImageBase extends ImageSource
{
	private final int width;
	private final int height;

	protected ImageBase(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public boolean isBuffered()
	{
		return true;
	}

	@Override
	public void rewind()
	{
	}

	@Override
	protected void processTarget(SeekableStream target)
	{
		throw new NotSupportedException("An in-memory image has no encoded data to process.");
	}
}
