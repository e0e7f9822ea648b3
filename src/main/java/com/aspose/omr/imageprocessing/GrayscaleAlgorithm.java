package com.aspose.omr.imageprocessing;

import com.aspose.ocr.internal.MathUtil;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;

import java.awt.Rectangle;

/** Converts a color image to gray scale. */
public class GrayscaleAlgorithm implements IProcessingAlgorithm
{
	@Override
	public void process(OmrImage image, Rectangle area)
	{
		try
		{
			byte[] buffer = image.getBuffer();

			int bottom = area.y + area.height;
			int right = area.x + area.width;

			int width = image.getWidth();

			for (int y = area.y; y < bottom; y++)
			{
				int row = y * width;
				for (int x = area.x; x < right; x++)
				{
					// 3 bytes per pixel in rows of the image width. An area outside the image
					// overruns the buffer and surfaces as OmrException.
					int pos = (x + row) * 3;

					// Reduce the three channels to one value and write it back to all of them
					byte color = MathUtil.combine(buffer[pos + 2], MathUtil.combine(buffer[pos + 1], buffer[pos]));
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
}
