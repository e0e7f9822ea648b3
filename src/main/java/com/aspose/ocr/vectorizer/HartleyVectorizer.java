/*
 * Builds a feature vector from the discrete Hartley transform of a whole bitmap. Pixels are read
 * row by row into a sequence of onValue/offValue samples, transformed with the cos+sin kernel,
 * normalised by the first and last coefficients, and optionally cut down to pairsNumber
 * coefficients from each end. setWidth and setHeight fix the only accepted bitmap size, and they
 * must be called before setParameters because its bound check reads them.
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ms.lang.Operators;
import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.network.core.NetworkException;
import com.aspose.ocr.network.core.NetworkModel;

public class HartleyVectorizer implements NetworkModel {
	private int width = 0;
	private int height = 0;
	private float onValue = 0;
	private float offValue = 0;
	/**
	 * Coefficients kept from each end; the default -1 keeps the whole height*width vector.
	 */
	private int pairsNumber = -1;
	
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
		onValue = value;
	}

	public void setOffValue(float value)
	{
		offValue = value;
	}
	
	public float[] bitmapToVector(Bitmap bitmap)
	{		
		if (bitmap.getHeight() != height || bitmap.getWidth() != width)
			throw new NetworkException("Incorrect size of input bitmap in BVTDiscreteHartleyTransform.BitmapToVector");

		float[] result = new float[height * width];
		for (int m = 0; m < result.length; m++)
		{
			result[m] = 0;
			for (int n = 0; n < height; n++)
				for (int p = 0; p < width; p++)
				{
					DrColor col = bitmap.getPixel(p, n);
					// A pixel is on only if all three channels exceed 128, so light pixels take
					// onValue.
					float val = (col.getRed() > 128 && col.getGreen() > 128 && col.getBlue() > 128) ? onValue : offValue;
					// Sample index n*width + p is the row-major position; the full N-sample sum is
					// recomputed for each output m, so cost grows with N² where N = height*width.
					float arg = Operators.castToFloat( 2 * Math.PI * (n * width + p) * m / result.length);
					// Hartley kernel: cas(x) = cos(x) + sin(x)
					result[m] += val * Operators.castToFloat( Math.cos(arg) + Math.sin(arg));
				}
		}

		// The divisor reads only entries 1 and N-1, so clearing the DC term afterwards does not
		// affect scaling.
		float divisor = Operators.castToFloat( Math.sqrt(result[1] * result[1] + result[result.length - 1] * result[result.length - 1]));
		result[0] = 0;
		for (int i = 1; i < result.length; i++)
			result[i] /= divisor;

		if (pairsNumber > 0)
		{
			float[] transResult = new float[pairsNumber * 2];
			// Writes from both ends: low coefficients to the front half, mirrored high ones to the
			// back half.
			for (int i = 0; i < pairsNumber; i++)
			{
				// For example, pairsNumber 3 gives [r1, r2, r3, r(N-3), r(N-2), r(N-1)].
				transResult[i] = result[i + 1];
				transResult[transResult.length - 1 - i] = result[result.length - 1 - i];
			}
			result = transResult;
		}

		return result;
	}

	public void setParameters(Object[] param)
	{
		try
		{
			pairsNumber = (int)param[0];
		}
		catch (Exception e)
		{
			throw new NetworkException("Invalid parameters in BVTDiscreteHartleyTransform.SetParams");
		}

		// Keeping 2*pairsNumber <= N-1 keeps the front indices 1..p apart from the back indices
		// N-p..N-1; for 8x8 bitmaps pairsNumber may be at most 31.
		if (pairsNumber * 2 > height * width - 1)
			throw new NetworkException("Invalid parameters in BVTDiscreteHartleyTransform.SetParams: _pairsNumber * 2 must equal or less then _bitmapHeight * _bitmapWidth - 1");
	}
}
