/*
 * Geometry and pixel helpers for regions of a scan. spaceRegions splits a rectangle into equal
 * slots minus their spacing, and toPixels converts millimetres to pixels. checkDensity combines
 * toPixels with ink trimming and connected-component analysis to decide whether a region counts as
 * dense. The brightness helpers read the first byte of each three-byte pixel in a row-major buffer
 * whose stride is the image width; ThresholdAlgorithm uses them for binarisation.
 */
package com.aspose.ocr.internal;

import com.aspose.omr.OmrImage;
import com.aspose.omr.elements.ISpacedArea;

public class RegionUtils
{


	public static FloatRect[] spaceRegions(FloatRect callingRegion, ISpacedArea[] spaces, boolean vertical)
	{
		FloatRect[] regions = new FloatRect[spaces.length];

		// Each slot gets an equal share of the split dimension. When vertical is true, slots lie
		// side by side along X and share the width; for example, a width of 30 with three spaces
		// gives slots of 10.
		double additionalSpace = (vertical ? (double)callingRegion.getWidth() : callingRegion.getHeight()) / spaces.length;
		double currentHeight = 0;

		for (int i = 0; i < regions.length; i++)
		{
			ISpacedArea space = spaces[i];
			FloatRect rect = new FloatRect();


			double before = MathUtil.max(0f, space.getSpaceBefore());
			// Negative spacings count as 0, and a slot never shrinks below zero size. For example,
			// a slot of 10 with 2 before and 1 after yields a 7-wide rect that starts 2 into the
			// slot.
			double height = MathUtil.max(0, additionalSpace - (MathUtil.max(0f, space.getSpaceAfter()) + before));
			if (vertical)
			{
				rect.setX(ObjectUtils.toFloat(callingRegion.getX() + currentHeight + before, 14));
				rect.setY(callingRegion.getY());
				rect.setWidth(ObjectUtils.toFloat(height, 14));
				rect.setHeight(callingRegion.getHeight());
			}
			else
			{
				rect.setX(callingRegion.getX());
				rect.setY(ObjectUtils.toFloat(callingRegion.getY() + currentHeight + before, 14));
				rect.setWidth(callingRegion.getWidth());
				rect.setHeight(ObjectUtils.toFloat(height, 14));
			}

			regions[i] = rect;
			// Advances by the full slot rather than the shrunk size, so spacing in one slot never
			// shifts the later ones.
			currentHeight += additionalSpace;
		}

		return regions;
	}

	/**
	 * Density is the bounding-box area of the largest component divided by the cropped area.
	 * dense[0] receives that component's part count per unit of its bounding area. A region mostly
	 * kept after trimming (ratio above 0.5) needs density above 0.17, a heavily trimmed one needs
	 * above 0.4, and both also need dense[0] above noiseLevel.
	 */
	public static boolean checkDensity(OmrImage srcImg, FloatRect fullRectMm, boolean skipTrim, double noiseLevel,
									   double[] dense)
	{
		IntRect fullRect = toPixels(fullRectMm.copy(), srcImg.getResolution()).copy();

		// Trimming shrinks the box to the dark pixels inside it unless that ink is smaller than
		// minBlobSize. With skipTrim the ratio below is 1, so the 0.17 bar applies.
		IntRect croppedRect = skipTrim == true ? fullRect : trimToInk(fullRect.copy(), srcImg).copy();

		OmrImage fieldImage = srcImg.cutRegion(croppedRect.getRectangle());
		Component maxShape = Component.findLargest(BinaryImageUtils.getComponentShapes(fieldImage.asBwBitmap()));
		// With no component, noiseArea is 0, so density and dense[0] are 0 and the method returns
		// false.
		int noiseArea = maxShape == null ? 0 : maxShape.getWidth() * maxShape.getHeight();

		double density = noiseArea / ObjectUtils.toDouble(croppedRect.getWidth() * croppedRect.getHeight(),9);
		dense[0] = noiseArea == 0 ? 0 : maxShape.getParts().length / ObjectUtils.toDouble(noiseArea,9);
		double ratio = croppedRect.getWidth() * croppedRect.getHeight() / ObjectUtils.toDouble(fullRect.getWidth() * fullRect.getHeight(),9);

		if (ratio > 0.5)
		{
			if (density > 0.17 && dense[0] > noiseLevel) return true;
		}
		else
		{
			if (density > 0.4 && dense[0] > noiseLevel) return true;
		}
		return false;
	}

	public static boolean isDense(OmrImage srcImg, FloatRect rectMm, boolean skipTrim, double noiseLevel)
	{
		// Runs checkDensity and returns only its verdict; the dense output is read and then
		// dropped.
		double[] dense = new double[]{0};
		boolean result = checkDensity(srcImg, rectMm.copy(), skipTrim, noiseLevel, dense);
		double density = dense[0];
		return result;
	}

	/**
	 * Конвертирует размеры ректа из миллиметров в пиксели
	 * */
	public static IntRect toPixels(FloatRect mmRect, double dpi)
	{
		IntRect pixelsRect = new IntRect();
		// dpi is truncated to an int before scaling, so 299.7 dpi acts as 299. At 300 dpi, a 25.4
		// mm side becomes 300 pixels.
		double multiplier = (int)dpi / 25.4;

		pixelsRect.setX((ObjectUtils.toInt(RoundingUtils.roundHalfEven(mmRect.getX() * multiplier),14)));
		pixelsRect.setY((ObjectUtils.toInt(RoundingUtils.roundHalfEven(mmRect.getY() * multiplier),14)));
		pixelsRect.setWidth((ObjectUtils.toInt(RoundingUtils.roundHalfEven(mmRect.getWidth() * multiplier),14)));
		pixelsRect.setHeight((ObjectUtils.toInt(RoundingUtils.roundHalfEven(mmRect.getHeight() * multiplier),14)));

		return pixelsRect;
	}

	public static IntRect clipToImage(IntRect pixelsRect, OmrImage image)
	{
		// Mutates and returns the same rect. X and Y are first clamped into [0, size], then width
		// and height are cut so the right and bottom edges stop at the image border.
		pixelsRect.setX(MathUtil.max(0, MathUtil.min(pixelsRect.getX(), image.getWidth())));
		pixelsRect.setY(MathUtil.max(0, MathUtil.min(pixelsRect.getY(), image.getHeight())));
		if (pixelsRect.getRight() > image.getWidth())
		{
			pixelsRect.setWidth(image.getWidth() - pixelsRect.getX());
		}
		if (pixelsRect.getBottom() > image.getHeight())
		{
			pixelsRect.setHeight(image.getHeight() - pixelsRect.getY());
		}
		return pixelsRect;
	}

	/**
	 * Обрезает прямоугольник до границ содержимого
	 * */
	private static IntRect trimToInk(IntRect chbx, OmrImage scan)
	{
		// The bounds start inverted so any dark pixel pulls them inward. With no dark pixel, width
		// becomes left minus right plus 1, which is below 1 for any box wider than zero, so the
		// size test returns the original rect whenever minBlobSize is at least 1.
		int minX = chbx.getRight();
		int maxX = chbx.getLeft();
		int minY = chbx.getBottom();
		int maxY = chbx.getTop();

		for (int i = chbx.getTop(); i < chbx.getBottom(); i++)
		{
			for (int j = chbx.getLeft(); j < chbx.getRight(); j++)
			{
				// Only the first byte of each three-byte pixel is tested, and only an exact 0
				// counts as ink.
				int idx = (j + i * scan.getWidth()) * 3;
				if ((int)(scan.getBuffer()[idx] & 0xFF) == 0)
				{
					minX = MathUtil.min(minX, j);
					minY = MathUtil.min(minY, i);
					maxX = MathUtil.max(maxX, j);
					maxY = MathUtil.max(maxY, i);
				}
			}
		}

		int width = maxX - minX + 1;
		int height = maxY - minY + 1;

		int min = minBlobSize(scan);

		// Ink narrower or shorter than the minimum blob size is treated as noise, and the
		// untrimmed box is kept.
		if (width < min || height < min) return chbx;

		IntRect chbxInk = new IntRect(minX, minY, width, height);

		return chbxInk;
	}

	/**
	 * Размер меньшего значимого блоба (примерно 2 миллиметра в привязке к разрешению фото).
	 * Используется для фильтрации мусорных блобов на изображении.
	 *
	 * @param scan изображение, по разрешению которого определяется результат.
	 * @return Размер меньшего значимого блоба в пикселях.
	 */
	private static int minBlobSize(OmrImage scan)
	{
		// For example, at 300 dpi the value is 2 * 300 / 25.4, about 23.6 pixels, before
		// ObjectUtils.toInt converts it.
		return ObjectUtils.toInt(2 * (scan.getResolution() / 25.4), 14);
	}


	/// <summary>
	/// Средняя яркость
	/// </summary>
	static double meanBrightness(OmrImage raster, IntRect roi)
	{
		byte[] buffer = raster.getBuffer();

		int endY = roi.getY() + roi.getHeight();
		// Only the end is clamped to the image edge, so the roi origin must already lie inside the
		// image.
		endY = endY >= raster.getHeight() ? raster.getHeight() : endY;
		int endX = roi.getX() + roi.getWidth();
		endX = endX >= raster.getWidth() ? raster.getWidth() : endX;


		int stride = raster.getWidth();

		int sum = 0;
		int count = 0;

		for (int i = roi.getY(); i < endY; i++)
		{
			int indexbase = i * stride;
			for (int j = roi.getX(); j < endX; j++)
			{
				sum += buffer[(j + indexbase) * 3] & 0xFF;
				count++;
			}
		}

		// An empty region leaves count at 0, and the division then yields NaN.
		return (1 * sum) / ((double)count);
	}

	/// <summary>
	/// Стандартное отклонение яркости
	/// </summary>
	static double brightnessVariance(OmrImage raster, IntRect roi, double mean)
	{
		byte[] buffer = raster.getBuffer();

		int endY = roi.getY() + roi.getHeight();
		endY = endY >= raster.getHeight() ? raster.getHeight() : endY;
		int endX = roi.getX() + roi.getWidth();
		endX = endX >= raster.getWidth() ? raster.getWidth() : endX;
		int stride = raster.getWidth();

		double sumSqr = 0.0;
		int count = 0;

		for (int i = roi.getY(); i < endY; i++)
		{
			int indexbase = i * stride;
			for (int j = roi.getX(); j < endX; j++)
			{
				int index = (j + indexbase) * 3;
				sumSqr += (ObjectUtils.toDouble(buffer[index],6) - mean) * (ObjectUtils.toDouble(buffer[index],6) - mean);
				count++;
			}
		}

		// Returns the population standard deviation, the square root of the mean squared
		// deviation. For example, values 10 and 30 with mean 20 give 10.
		return MathUtil.sqrt(sumSqr / (count));
	}

}
