/*
 * Static helpers for feature vectors and images: exact array comparison, copying, Euclidean
 * distance, and binarize, which edge-filters a bitmap with MatrixFilter and thresholds the result
 * to black and white for FastFourierVectorizer.
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ms.lang.Operators;
import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ColorBitmap;
import com.aspose.ocr.network.core.NetworkException;

public class VectorMath {
	public static boolean arraysEqual(float[] arr1, float[] arr2)
	{
		// Null on either side, even on both, gives false; the comparison uses float !=, so NaN
		// entries never match.
		if (arr1 == null || arr2 == null)
			return false;

		
		if (arr1.length != arr2.length)
			return false;

		for (int i = 0; i < arr1.length; i++)
			if (arr1[i] != arr2[i])
				return false;

		return true;
	}
	
	public static float[] copyArray(float[] arr)
	{
		float[] copy = new float[arr.length];
		for (int i = 0; i < arr.length; i++)
			copy[i] = arr[i];

		return copy;
	}

	public static float euclideanDistance(float[] arr1, float[] arr2)
	{
		if (arr1.length != arr2.length)
			throw new NetworkException("Arguments in EuclideanDistance function has different dimension");

		// Empty arrays give 0; for example, (0,0) and (3,4) give 5.
		float summ = 0;
		for (int i = 0; i < arr1.length; i++)
			summ += (arr1[i] - arr2[i]) * (arr1[i] - arr2[i]);

		return Operators.castToFloat( Math.sqrt(summ));
	}

	static Bitmap binarize(Bitmap b)
	{
		// 3x3 edge-detection kernel with offset 255
		MatrixFilter filter = new MatrixFilter();
		// The kernel is 4 times the centre minus the four direct neighbours, plus 255, so a flat
		// area sums to 0 and maps to 255.
		filter.setParameters(new Object[] { 1, 255, 3, 0, -1, 0, -1, 4, -1, 0, -1, 0 });
		Bitmap filteredBitmap = filter.applyFilter(b);

		ColorBitmap binarizeBitmap = new ColorBitmap(filteredBitmap.getWidth(), filteredBitmap.getHeight());

		for (int i = 0; i < filteredBitmap.getWidth(); i++)
			for (int j = 0; j < filteredBitmap.getHeight(); j++)
			{
				DrColor c = filteredBitmap.getPixel(i, j);
				// A channel below 200 means its kernel sum fell below -55, so only pixels clearly
				// darker than their neighbours turn black; a black pixel beside white ones gives
				// -1020+255, which clamps to 0.
				if (c.getRed() < 200 || c.getGreen() < 200 || c.getBlue() < 200)
					binarizeBitmap.setPixel(i, j, DrColor.BLACK);
				else
					binarizeBitmap.setPixel(i, j, DrColor.WHITE);
			}

		return binarizeBitmap;
	}
}
