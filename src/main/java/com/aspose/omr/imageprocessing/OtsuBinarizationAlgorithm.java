/*
 * Binarizes a rectangle of the image in place with Otsu's method. findThreshold counts the first
 * byte of each pixel in the area into 256 bins. otsuThreshold picks the level that best splits
 * that histogram into two classes. binarize then writes 0 to all three bytes of pixels at or below
 * that level and 255 to the others.
 */
package com.aspose.omr.imageprocessing;

import com.aspose.ocr.internal.ObjectUtils;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;

import java.awt.Rectangle;

/** An automatic image binarization using Otsu optimal threshold algorithm (maximum based variance between-class algorithm). */
public class OtsuBinarizationAlgorithm implements IProcessingAlgorithm
{
	/** Creates a new instance of the algorithm. */
	public OtsuBinarizationAlgorithm()
	{
	}

	/** Applies the processing algorithm to the area of the image. */
	@Override
	public void process(OmrImage image, Rectangle area)
	{
		try
		{
			binarize(image, area);
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		catch (Exception e)
		{
			throw new OmrException(e);
		}
	}

	private static void binarize(OmrImage image, Rectangle area)
	{
		byte t = findThreshold(image, area);

		byte[] src = image.getBuffer();
		// Both names refer to one buffer; each pixel reads only its own first byte before it is
		// overwritten, so writing in place does not affect later pixels.
		byte[] dest = image.getBuffer();

		int bottom = area.y + area.height;
		int right = area.x + area.width;

		int width = image.getWidth();

		for (int y = area.y; y < bottom; y++)
		{
			int row = y * width;
			for (int x = area.x; x < right; x++)
			{
				int pos = (x + row) * 3;

				byte color = (byte)((src[pos] & 0xFF) <= (t & 0xFF) ? 0 : 255);
				dest[pos] = color;
				dest[pos + 1] = color;
				dest[pos + 2] = color;
			}
		}
	}

	private static byte findThreshold(OmrImage image, Rectangle area)
	{
		int[] colors = new int[256];

		byte[] buffer = image.getBuffer();

		int bottom = area.y + area.height;
		int right = area.x + area.width;

		int width = image.getWidth();

		for (int y = area.y; y < bottom; y++)
		{
			int row = y * width;
			for (int x = area.x; x < right; x++)
			{
				int pos = (x + row) * 3;

				int color = (int)(buffer[pos] & 0xFF);
				colors[color]++;
			}
		}

		return otsuThreshold(colors);
	}

	private static byte otsuThreshold(int[] histogram)
	{
		int total = histogram.length;

		float sum = 0;
		int nTotalPoints = 0;
		for (int i = 0; i < total; i++)
		{
			sum += i * histogram[i];
			nTotalPoints += histogram[i];
		}

		float fFirstClassPointsPart = 0;
		int nFirstClassPoints = 0;
		float fMaxVariance = 0;
		int bestThreshold = 0;

		// Level i splits values into 0..i and i+1..255, and the largest n1*n2*(mean1-mean2)^2
		// wins, the lowest level on ties. With 10 pixels at 50 and 10 at 200, i=50 gives
		// 10*10*150^2 = 2,250,000, and the loop stops at 200, so the threshold is 50.
		for (int i = 0; i < total; i++)
		{
			nFirstClassPoints += histogram[i];
			if (nFirstClassPoints == 0)
			{
				continue;
			}

			// With no second class left, a single-valued or empty area returns 0, so a uniform
			// area turns white unless its value is 0.
			if (nTotalPoints - nFirstClassPoints == 0)
			{
				break;
			}

			fFirstClassPointsPart += i * histogram[i];

			float fFirstClassMean = fFirstClassPointsPart / nFirstClassPoints;

			float fSecondClassMean = (sum - fFirstClassPointsPart) / (nTotalPoints - nFirstClassPoints);

			float fBetweenClassVariance = ObjectUtils.castToFloat(nFirstClassPoints, 9) * (nTotalPoints - nFirstClassPoints) * (fFirstClassMean - fSecondClassMean) * (fFirstClassMean - fSecondClassMean);

			if (fBetweenClassVariance > fMaxVariance)
			{
				fMaxVariance = fBetweenClassVariance;
				bestThreshold = i;
			}
		}

		return ObjectUtils.castToByte(bestThreshold, 9);
	}
}
