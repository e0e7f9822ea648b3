/*
 * Binarises a rectangular region in place. The threshold is the region's mean brightness minus 0.2
 * standard deviations, and every pixel in the region gets 0 or 255 written to all three of its
 * bytes.
 */
package com.aspose.ocr.internal;

import com.aspose.omr.OmrImage;
import com.aspose.omr.imageprocessing.IProcessingAlgorithm;

import java.awt.Rectangle;

public class ThresholdAlgorithm implements IProcessingAlgorithm
{

	public ThresholdAlgorithm()
	{
	}


	@Override
	public void process(OmrImage image, Rectangle area)
	{
		applyThreshold(image, IntRect.fromRectangle(area));
	}

	/// <summary>
	/// Выполняет бинаризацию изображения по порогу, вычисленному из средней яркости и её отклонения
	/// </summary>
	/// <param name="gsImage">Полутоновое изображение</param>
	void applyThreshold(OmrImage gsImage, IntRect roi)
	{

		byte threshold = computeThreshold(gsImage, roi.copy());

		int stride = gsImage.getWidth();

		byte[] buffer = gsImage.getBuffer();
		byte[] dstBuffer = gsImage.getBuffer();

		int endY = roi.getY() + roi.getHeight();
		// Unlike the brightness helpers, these bounds are not clamped, so roi must fit inside the
		// image.
		int endX = roi.getX() + roi.getWidth();

		for (int i = roi.getY(); i < endY; i++)
		{
			int indexBase = i * stride;
			for (int j = roi.getX(); j < endX; j++)
			{
				int index = (j + indexBase) * 3;
				// Pixels at or below the threshold become black. For example, a mean of 200 and a
				// deviation of 50 give a threshold of 190.
				int dstVal = ((buffer[index] & 0xFF) <= (threshold & 0xFF)) ? 0 : 255;

				dstBuffer[index + 0] = (byte)dstVal;
				dstBuffer[index + 1] = (byte)dstVal;
				dstBuffer[index + 2] = (byte)dstVal;
			}
		}
	}

	private static byte computeThreshold(OmrImage gsImage, IntRect roi)
	{
		final double k = -0.2;
		double meanBright = RegionUtils.meanBrightness(gsImage, roi.copy());
		// A region with mean 255 gets threshold 0, so only pixels of exactly 0 would turn black.
		if (meanBright == 255)
		{
			return (byte)0;
		}
		double sd = RegionUtils.brightnessVariance(gsImage, roi.copy(), meanBright);
		// ObjectUtils.toByte converts the threshold to a byte, and applyThreshold reads that byte
		// back as unsigned.
		return ObjectUtils.toByte(meanBright + k * sd, 14);
	}


}
