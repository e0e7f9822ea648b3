package com.aspose.ocr.internal;

/**
 * A 2D color image that can be drawn on pixel by pixel. New pixels are empty (all bits zero).
 */
public final class ColorRaster extends RasterBase
{
	private final ArgbColor[][] cells;

	public ColorRaster(int width, int height)
	{
		super(width, height);
		// Indexed [x][y]. Cells start null and are reported as ArgbColor.EMPTY until they are set.
		this.cells = new ArgbColor[width][height];
	}

	@Override
	public ArgbColor pixelAt(int x, int y)
	{
		checkBounds(x, y);
		ArgbColor color = cells[x][y];
		return color == null ? ArgbColor.EMPTY : color;
	}

	public void setPixel(int x, int y, ArgbColor color)
	{
		checkBounds(x, y);
		// A null color is stored as given and reads back as EMPTY.
		cells[x][y] = color;
	}

	private void checkBounds(int x, int y)
	{
		if (x < 0 || x >= getWidth())
			throw new ArgumentOutOfRangeException("x", "Parameter must be positive and < Width");
		if (y < 0 || y >= getHeight())
			throw new ArgumentOutOfRangeException("y", "Parameter must be positive and < Height");
	}
}
