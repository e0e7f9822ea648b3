/*
 * Flattens a bitmap of the configured size into one value per pixel, row by row, using onValue for
 * light pixels and offValue for dark ones; setWidth and setHeight must match every input.
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.network.core.NetworkException;
import com.aspose.ocr.network.core.NetworkModel;

public class LinearVectorizer implements NetworkModel {
	private int width = 0;
	private int height = 0;
	/**
	 * Stored as int, so setOnValue and setOffValue truncate: 0.9 becomes 0 and -1.5 becomes -1.
	 */
	private int onValue = 1;
	private int offValue = 0;
	
	public void setParameters(Object[] param)
	{
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public void setWidth(int value)
	{
		width = value;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void setHeight(int value)
	{
		height = value;
	}
	
	public void setOnValue(float value)
	{
		onValue = (int)value;
	}

	public void setOffValue(float value)
	{
		offValue = (int)value;
	}
	
	public float[] bitmapToVector(Bitmap b)
	{		
		if (b.getHeight() != height || b.getWidth() != width)
			throw new NetworkException("Incorrect size of input bitmap in BVTLinear.BitmapToVector");

		width = b.getWidth();
		height = b.getHeight();
		float[] result = new float[width * height];

		// x walks rows and y walks columns, so pixel (column y, row x) lands at x*width + y; in a
		// 3-wide bitmap, pixel (2,1) goes to index 5.
		for (int x = 0; x < height; x++)
			for (int y = 0; y < width; y++)
			{
				DrColor c = b.getPixel(y, x);
				// Unlike HartleyVectorizer, a single channel above 128 is enough for a pixel to
				// count as on.
				boolean on = c.getRed() > 128 || c.getGreen() > 128 || c.getBlue() > 128;
				if (!on)
					result[x * width + y] = offValue;
				else
					result[x * width + y] = onValue;
			}
		
		return result;
	}
}
