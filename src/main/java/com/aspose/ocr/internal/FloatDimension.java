/*
 * Dimension2D that stores width and height as floats, so values read back are widened floats.
 */
package com.aspose.ocr.internal;

import java.awt.geom.Dimension2D;

/**
 * A width and height held as floats.
 */
public class FloatDimension extends Dimension2D
{
	private float width;
	private float height;

	public FloatDimension(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth()
	{
		return width;
	}

	@Override
	public double getHeight()
	{
		return height;
	}

	@Override
	public void setSize(double width, double height)
	{
		// Narrowing loses precision: 0.1 is stored as a float and read back as
		// 0.10000000149011612.
		this.width = (float) width;
		this.height = (float) height;
	}
}
