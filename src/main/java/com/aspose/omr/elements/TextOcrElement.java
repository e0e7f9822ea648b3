package com.aspose.omr.elements;

import com.aspose.ocr.AsposeOCR;
import com.aspose.ocr.ILanguage;
import com.aspose.ocr.InputType;
import com.aspose.ocr.Language;
import com.aspose.ocr.LanguageFactory;
import com.aspose.ocr.OcrInput;
import com.aspose.ocr.OcrOutput;
import com.aspose.ocr.RecognitionSettings;
import com.aspose.ocr.internal.TypeAnnotation;
import com.aspose.ocr.internal.RegionUtils;
import com.aspose.ocr.internal.FloatPoint;
import com.aspose.ocr.internal.IntRect;
import com.aspose.ocr.internal.FloatRect;
import com.aspose.ocr.internal.FloatSize;
import com.aspose.ocr.internal.StringFormatter;
import com.aspose.omr.OmrConfig;
import com.aspose.omr.OmrException;
import com.aspose.omr.OmrImage;

import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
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
			BufferedImage source = image.asBitmap();
			BufferedImage cropped;
			{
				// Position and size are converted to pixels at the image resolution. They are then
				// clipped to the image bounds so the crop stays inside the bitmap.
				IntRect region = RegionUtils.toPixels(new FloatRect(
						this.getPositionData().copy(),
						this.getSizeData().copy()), image.getResolution()).copy();

				RegionUtils.clipToImage(region.copy(), image).copyTo(region);

				cropped = source.getSubimage(region.getX(), region.getY(), region.getWidth(), region.getHeight());
			}

			String result = StringFormatter.EMPTY;

			// The crop is recognized by the library's text recognition engine; a model it cannot
			// load ends the run with the engine's own message, wrapped in OmrException.
			try (AsposeOCR self = new AsposeOCR())
			{
				OcrInput input = new OcrInput(InputType.SingleImage);
				input.add(cropped);
				RecognitionSettings settings = new RecognitionSettings();

				// When a resource is set, recognition uses that single language.
				if (getResource() != null)
				{
					ILanguage language = LanguageFactory.load(getResource());

					settings.setLanguage(toLanguage(language));
				}

				// No recognized page leaves result as the empty string.
				OcrOutput output = self.Recognize(input, settings);
				if (output.size() > 0)
				{
					result = output.get(0).recognitionText;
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

	/**
	 * The recognition language of a loaded language resource; the resource names one of the four
	 * languages LanguageFactory accepts.
	 */
	private static Language toLanguage(ILanguage language)
	{
		switch (language.getName())
		{
			case "Spanish":
				return Language.Spa;
			case "French":
				return Language.Fra;
			case "Portuguese":
				return Language.Por;
			default:
				return Language.Eng;
		}
	}
}
