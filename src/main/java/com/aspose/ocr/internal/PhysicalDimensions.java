package com.aspose.ocr.internal;

/**
 * The resolution an image is meant to be shown at, in dots per inch on each axis; zero when
 * unknown.
 */
public class PhysicalDimensions
{
	/**
	 * Both stay 0.0, the unknown value, until a setter runs; setters accept any double.
	 */
	private double resolutionX;
	private double resolutionY;

	public double getResolutionX()
	{
		return resolutionX;
	}

	public void setResolutionX(double value)
	{
		resolutionX = value;
	}

	public double getResolutionY()
	{
		return resolutionY;
	}

	public void setResolutionY(double value)
	{
		resolutionY = value;
	}
}
