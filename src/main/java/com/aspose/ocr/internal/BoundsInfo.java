package com.aspose.ocr.internal;

/**
 * The four horizontal lines of a line of text, as rows of its image: the top (ascender) line,
 * the mean line (top of the lower-case letters), the base line and the bottom (descender) line.
 */
public class BoundsInfo
{
	private final int top;
	private final int bottom;
	private final int mba;
	private final int mbd;

	/**
	 * @param top first row with ink
	 * @param bottom last row with ink
	 * @param mba the mean line
	 * @param mbd the base line
	 */
	public BoundsInfo(int top, int bottom, int mba, int mbd)
	{
		this.top = top;
		this.bottom = bottom;
		this.mba = mba;
		this.mbd = mbd;
	}

	public int getTop()
	{
		return top;
	}

	public int getBottom()
	{
		return bottom;
	}

	public int getMba()
	{
		return mba;
	}

	public int getMbd()
	{
		return mbd;
	}

	/**
	 * getTopLine, getBottomLine, getMeanLine and getBaseLine return the same fields as getTop,
	 * getBottom, getMba and getMbd.
	 */
	public int getTopLine()
	{
		return top;
	}

	public int getBottomLine()
	{
		return bottom;
	}

	public int getMeanLine()
	{
		return mba;
	}

	public int getBaseLine()
	{
		return mbd;
	}
}
