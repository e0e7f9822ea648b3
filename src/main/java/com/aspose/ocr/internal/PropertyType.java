/*
 * Immutable record of eight floats, a scale and an offset for each of red, green, blue and alpha;
 * the constructor sets them once and each getter returns one unchanged.
 */
package com.aspose.ocr.internal;

/**
 * A color adjustment: each channel is multiplied by its scale, then its offset is added.
 */
public final class PropertyType
{
	private final float redScale;
	private final float greenScale;
	private final float blueScale;
	private final float alphaScale;
	private final float redOffset;
	private final float greenOffset;
	private final float blueOffset;
	private final float alphaOffset;

	/**
	 * Arguments run all four scales first, then all four offsets, each group in red, green, blue,
	 * alpha order; swapping the groups still compiles, so the order must be checked by hand.
	 */
	public PropertyType(float redScale, float greenScale, float blueScale, float alphaScale, float redOffset,
			float greenOffset, float blueOffset, float alphaOffset)
	{
		this.redScale = redScale;
		this.greenScale = greenScale;
		this.blueScale = blueScale;
		this.alphaScale = alphaScale;
		this.redOffset = redOffset;
		this.greenOffset = greenOffset;
		this.blueOffset = blueOffset;
		this.alphaOffset = alphaOffset;
	}

	public float getRedScale()
	{
		return redScale;
	}

	public float getGreenScale()
	{
		return greenScale;
	}

	public float getBlueScale()
	{
		return blueScale;
	}

	public float getAlphaScale()
	{
		return alphaScale;
	}

	public float getRedOffset()
	{
		return redOffset;
	}

	public float getGreenOffset()
	{
		return greenOffset;
	}

	public float getBlueOffset()
	{
		return blueOffset;
	}

	public float getAlphaOffset()
	{
		return alphaOffset;
	}
}
