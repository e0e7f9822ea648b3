package com.aspose.omr.imageprocessing;

import com.aspose.ocr.internal.ObjectUtils;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;

import java.awt.Rectangle;

/** Threshold algorithm that uses average value of brightness as the threshold. */
public class AverageThresholdAlgorithm implements IProcessingAlgorithm
{
	/** Applies the processing algorithm to the area of the image. */
	@Override
	public void process(OmrImage image, Rectangle area)
	{
		try
		{
			byte[] buffer = image.getBuffer();

			int bottom = area.y + area.height;
			int right = area.x + area.width;

			int width = image.getWidth();

			// The threshold is the midpoint of the darkest and brightest first-channel values. For
			// example, min 40 and max 200 give 120.
			byte threshold = computeThreshold(buffer, width, area);

			for (int y = area.y; y < bottom; y++)
			{
				int row = y * width;
				for (int x = area.x; x < right; x++)
				{
					// The buffer holds 3 bytes per pixel in rows of the image width. Only the
					// first byte is read.
					int pos = (x + row) * 3;

					// Values at or above the threshold become white and the rest black, written to
					// all three channels.
					byte color = ObjectUtils.castToByte((int)((buffer[pos] & 0xFF) >= (threshold & 0xFF) ? 255 : 0), 9);
					buffer[pos] = color;
					buffer[pos + 1] = color;
					buffer[pos + 2] = color;
				}
			}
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

	private static byte computeThreshold(byte[] buffer, int width, Rectangle area)
	{
		// Min and max start from the extremes of the byte range, so only pixels inside the area
		// count toward the range.
		byte minValue = (byte)0xFF;
		byte maxValue = 0;

		int bottom = area.y + area.height;
		int right = area.x + area.width;

		for (int y = area.y; y < bottom; y++)
		{
			int row = y * width;
			for (int x = area.x; x < right; x++)
			{
				byte value = buffer[(x + row) * 3];
				if ((maxValue & 0xFF) < (value & 0xFF))
				{
					maxValue = value;
				}
				if ((minValue & 0xFF) > (value & 0xFF))
				{
					minValue = value;
				}
			}
		}

		return ObjectUtils.castToByte((ObjectUtils.castToInt(minValue, 6) + ObjectUtils.castToInt(maxValue, 6)) / 2, 9);
	}
}
