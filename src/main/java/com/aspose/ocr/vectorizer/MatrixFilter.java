/*
 * Applies an integer convolution kernel to each colour channel of a bitmap. setParameters must run
 * first to build the kernel. applyFilter then slides the kernel over the image, reading only the
 * input bitmap and writing into a copy, so filtered values never feed later windows.
 */
package com.aspose.ocr.vectorizer;

import com.aspose.ms.lang.Operators;
import com.aspose.ocr.geometry.DrColor;
import com.aspose.ocr.imaging.Bitmap;
import com.aspose.ocr.imaging.ColorBitmap;

class MatrixFilter {
	private int divisor = 1;
	private int offset = 0;
	private int matrixDimension = 3;
	private int[][] matrix = null;
	
	/**
	 * Layout is divisor, offset, odd dimension d, then d*d kernel entries with i outer and j
	 * inner; entry [i][j] weights pixel (x+i, y+j). Any failure, including the even-dimension
	 * check, is rethrown as IllegalArgumentException with the original as cause.
	 */
	public void setParameters(Object[] parameters)
	{
		try
		{
			divisor = (int)parameters[0];
			offset = (int)parameters[1];

			matrixDimension = (int)parameters[2];
			if (matrixDimension % 2 == 0)
				throw new IllegalArgumentException("Error while parse MatrixFilter params: matrixDimension should be odd");
			
			matrix = new int[matrixDimension][matrixDimension];
			int count = 3;
		
			for (int i = 0; i < matrixDimension; i++)
				for (int j = 0; j < matrixDimension; j++)
				{
					matrix[i][j] = (int)parameters[count];
					count++;
				}
		}
		catch (RuntimeException e)
		{
			throw new IllegalArgumentException("Error while parse MatrixFilter params",e);
		}
	}
	
	public Bitmap applyFilter(Bitmap b)
	{
		// Copying first leaves every pixel the window never centres on with its input colour.
		ColorBitmap bitmap = new ColorBitmap(b.getWidth(), b.getHeight());
		for (int p = 0; p < b.getWidth(); p++)
			for (int q = 0; q < b.getHeight(); q++)
				bitmap.setPixel(p, q, b.getPixel(p, q));

		int top = Operators.castToInt( Math.floor(matrixDimension / 2.0));

		// Windows start at 0 through size-d-1, so with d=3 on a 10-pixel-high image the centres
		// cover rows 1 to 7, and rows 0, 8 and 9 keep their input values.
		for (int y = 0; y < bitmap.getHeight() - matrixDimension; y++)
			for (int x = 0; x < bitmap.getWidth() - matrixDimension; x++)
			{
				int totalValR = 0;
				int totalValG = 0;
				int totalValB = 0;
				
				for (int i = 0; i < matrixDimension; i++)
					for (int j = 0; j < matrixDimension; j++)
					{
						DrColor c = b.getPixel(x + i, y + j);
						totalValR += c.getRed() * matrix[i][j];
						totalValG += c.getGreen() * matrix[i][j];
						totalValB += c.getBlue() * matrix[i][j];
					}

				// Integer division truncates toward zero before the offset is added, and results
				// are then clamped to 0..255; for example, -300/1+255 = -45 becomes 0.
				int r = totalValR / divisor + offset;
				int g = totalValG / divisor + offset;
				int bb = totalValB / divisor + offset;

				r = r > 255 ? 255 : r;
				r = r < 0 ? 0 : r;
				g = g > 255 ? 255 : g;
				g = g < 0 ? 0 : g;
				bb = bb > 255 ? 255 : bb;
				bb = bb < 0 ? 0 : bb;
				bitmap.setPixel(x + top, y + top, new DrColor(r, g, bb));
			}

		return bitmap;
	}
}
