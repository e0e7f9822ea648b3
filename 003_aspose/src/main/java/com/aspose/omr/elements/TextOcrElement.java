package com.aspose.omr.elements;

import com.aspose.ocr.ILanguage;
import com.aspose.ocr.LanguageContainer;
import com.aspose.ocr.LanguageFactory;
import com.aspose.ocr.OcrEngine;
import com.aspose.ocr.internal.ImageLoader;
import com.aspose.ocr.internal.TypeAnnotation;
import com.aspose.ocr.internal.RegionUtils;
import com.aspose.ocr.internal.Bitmap;
import com.aspose.ocr.internal.ImageFormat;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.IntRect;
import com.aspose.ocr.internal.FloatRect;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.ByteArraySource;
import com.aspose.ocr.internal.StringFormatter;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/** Defines the region of the form that contains text, extracted with OCR engine. */
@TypeAnnotation
public class TextOcrElement extends BasicElement
{
	/**
	 * Language resource loaded into the OCR engine when set.
	 * When it is <b>null</b>, the engine's own languages are used.
	 */
	private static String resource;

	/**
	 * Constructs a new instance of {@link TextOcrElement}.
	 *
	 * @param name The name.
	 * @param location The location.
	 * @param size The size.
	 */
	TextOcrElement(String name, FloatPoint location, FloatSize size)
	{
		super(name, location.copy(), size.copy());
	}

	/** Constructor of the element, defining its name, starting point and size. */
	public TextOcrElement(String name, Point2D.Float location, Dimension2D size)
	{
		this(name, FloatPoint.fromPoint2D(location), FloatSize.fromDimension2D(size));
	}

	/**
	 * The language resource used by the OCR engine.
	 * The default value is <b>null</b>.
	 */
	public static String getResource()
	{
		return resource;
	}

	/**
	 * The resource is static, so setting it affects every TextOcrElement in the process.
	 */
	public static void setResource(String value)
	{
		resource = value;
	}

	/**
	 * Crops this element's region from the image, runs OCR on it and returns the text. Returns an
	 * empty string when processing does not succeed.
	 */
	@Override
	public String extractData(OmrImage image, OmrConfig config)
	{
		try
		{
			Bitmap source = Bitmap.fromBufferedImage(image.asBitmap());
			Bitmap cropped;
			try
			{
				// Position and size are converted to pixels at the image resolution. They are then
				// clipped to the image bounds so the crop stays inside the bitmap.
				IntRect region = RegionUtils.toPixels(new FloatRect(
						this.getPositionData().copy(),
						this.getSizeData().copy()), image.getResolution()).copy();

				RegionUtils.clipToImage(region.copy(), image).copyTo(region);

				cropped = source.cropWithFormat(region.copy(), source.getPixelFormat());
			}
			finally
			{
				// The full bitmap is released once the crop exists. Only the cropped bitmap is
				// used from here on.
				if (source != null)
				{
					source.dispose();
				}
			}

			String result = StringFormatter.EMPTY;

			try
			{
				ByteArraySource stream = new ByteArraySource();
				try
				{
					cropped.save(stream, ImageFormat.getBmp());
					// The stream is rewound after writing so the loader reads the BMP from its
					// start.
					stream.seek(0L, 0);

					OcrEngine self = new OcrEngine();
					self.setImage(ImageLoader.load(stream, 1));

					// When a resource is set, the engine's languages are replaced by that single
					// language.
					if (getResource() != null)
					{
						ILanguage language = LanguageFactory.load(getResource());

						LanguageContainer container = self.getLanguageContainer();
						container.clear();
						container.addLanguage(language);
					}

					// A failed process leaves result as the empty string instead of throwing.
					if (self.process())
					{
						result = self.getText().toString();
					}
				}
				finally
				{
					if (stream != null)
					{
						stream.dispose();
					}
				}
			}
			finally
			{
				if (cropped != null)
				{
					cropped.dispose();
				}
			}

			return result;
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
