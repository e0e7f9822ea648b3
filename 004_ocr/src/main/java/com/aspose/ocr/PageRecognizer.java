package com.aspose.ocr;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
* An instance of this class represents the object which recognizes text from an image.
*/
class PageRecognizer
{
	private BufferedImage pageImage;
	private BufferedImage originalImage;
	private java.util.ArrayList<AreaPair<Integer, Rectangle>> detectedAreas = new java.util.ArrayList<AreaPair<Integer, Rectangle>>();
	int threshold;
	static String allowedCharacters = null;
	/**
	* Recognize text from current page image.
	* @return Struct that contains recognition results.
	*/
	RecognitionResult recognize(RecognitionSettings settings) throws java.io.IOException
	{
		RecognitionResult result = new RecognitionResult();
		if (settings == null)
		{
			settings = new RecognitionSettings();
		}
		// A non-null static value set by applySettings overwrites any allowed characters already on
		// the settings. When the settings still have none, the language's character set is used on
		// the next line.
		if (allowedCharacters != null)
		{
			settings.setAllowedCharacters(allowedCharacters);
		}
		settings.setAllowedCharacters(settings.getAllowedCharacters() == null ? PageRecognizer.getLanguageCharacters(settings.getLanguage()) : settings.getAllowedCharacters());
		if (settings.isRecognizeSingleArea())
		{
			result = this.recognizeSingleArea(settings);
		}
		else
		{
			result = this.recognizeAreas(settings);
		}
		// Unlicensed runs have their result trimmed after recognition, so every mode is limited in
		// the same way.
		if (!License.isValid())
		{
			TrialLimiter.limit(result);
		}
		result.detectAreasMode = settings.getDetectAreasMode();
		return result;
	}

	/**
	* Recognize text from current page image.
	* <returns>Recognized text.</returns>
	*/
	String recognizeText() throws java.io.IOException
	{
		// The unbinarized copy must be taken before pageImage is replaced by its binarized
		// version. The line crops read from this copy.
		originalImage = ImageUtils.copyImage(pageImage);
		pageImage = ImageUtils.binarizeRgb(pageImage, true, this.threshold);

		java.util.ArrayList<AreaPair<Rectangle, BufferedImage>> lines = new java.util.ArrayList<AreaPair<Rectangle, BufferedImage>>();
		java.util.ArrayList<Rectangle> rectList = new java.util.ArrayList<Rectangle>();
		java.util.ArrayList<Rectangle> lineRectangles = this.findLineRectangles(pageImage, Language.None);
		for (Rectangle rect : lineRectangles)
		{
			// Lines are cut from the unbinarized copy.
			BufferedImage image = ImageUtils.copyImage(originalImage.getSubimage(rect.x, rect.y, rect.width, rect.height));
			lines.add(new AreaPair<Rectangle, BufferedImage>(rect, image));
		}

		OcrEngine engine = new OcrEngine();
		String text = engine.recognizeLines(lines, 0);
		if (!License.isValid())
		{

			int maxNumberOfSymbols = TrialLimiter.getMaxSymbols(text);
			// The text is cut only when the trial limit is shorter than it. The marker is then
			// appended, so the returned text is longer than the limit.
			if (maxNumberOfSymbols < text.length())
			{
				StringBuilder sb = new StringBuilder(text.substring(0, maxNumberOfSymbols));
				sb.append("\n ************* Trial Licenses ************* \n");
				text = sb.toString();
			}
		}
		return text;
	}

	RecognitionResult recognizeSingleArea(RecognitionSettings settings) throws java.io.IOException
	{
		RecognitionResult result = new RecognitionResult();

		// Get bounding rectangle of text.
		Rectangle rect = ImageUtils.getBoundingRectangle(ImageUtils.binarizeRgb(pageImage, true, 0));

		// Retrieve only single area for next processing.
		BufferedImage gr = ImageUtils.copyImage(pageImage.getSubimage(rect.x, rect.y, rect.width, rect.height));

		// Create list of areas to be fed to the engine.
		java.util.ArrayList<AreaPair<Rectangle, BufferedImage>> areas = new java.util.ArrayList<AreaPair<Rectangle, BufferedImage>>();
		areas.add(new AreaPair<Rectangle, BufferedImage>(rect, gr));

		OcrEngine engine = new OcrEngine();
		if (settings.getLanguage() == Language.Chi)
		{
			result = engine.recognizeChinese(areas, settings);
		}
		else
		{
			result = engine.recognize(areas, settings);
		}
		result.recognitionAreasRectangles.add(rect);
		result.recognitionAreasText.add(result.recognitionText);
		return result;
	}

	/**
	* Recognize text from current page image. This is an internal method.
	*/
	private RecognitionResult recognizeAreas(RecognitionSettings settings) throws java.io.IOException
	{
		// Create list of areas to be fed to the engine. Here they will be detected if autodetection is enabled.
		java.util.ArrayList<AreaPair<Integer, Rectangle>> areas = new java.util.ArrayList<AreaPair<Integer, Rectangle>>();

		// Correct document after front-end filters
		double skew = settings.getSkew();
		// An explicit skew from the settings disables auto skew, so the page is never rotated
		// twice.
		if (skew != 0.0)
		{
			pageImage = rotateImage(skew, pageImage);
			settings.setAutoSkew(false);
		}

		boolean bCustom = (settings.getRecognitionAreas() != null
			&& settings.getRecognitionAreas().size() != 0) ? true : false;
		if (bCustom)
		{
			// Check if supplied rectangle is valid and add to list of areas.
			Rectangle rect = new Rectangle(0, 0, pageImage.getWidth(), pageImage.getHeight());
			java.util.ArrayList<Rectangle> areaRectangles = settings.getRecognitionAreas();
			// Custom areas are given in the caller's coordinates. Auto skew and detection are
			// turned off so the page geometry does not change under them.
			settings.setAutoSkew(false);
			settings.setDetectAreas(false);
			for (Rectangle area : areaRectangles)
			{
				// Every area is validated before any is added. One area outside the page rejects
				// the whole request.
				if (!rect.contains(area))
				{
					throw new IllegalArgumentException("Image does not contain a rectangle.");
				}
			}
			for (Rectangle area : areaRectangles)
			{
				areas.add(new AreaPair<Integer, Rectangle>(1, area));
			}
		}

		/* Correct skew before detecting areas */
		if (!bCustom && settings.isAutoSkew())
		{
			// If the image is significantly skewed, correct it.
			skew = measureSkew(pageImage, threshold);
			// Skews with a magnitude of 0.05 or less are left uncorrected.
			if (Math.abs(skew) > 0.05)
			{
				pageImage = rotateImage(skew, pageImage);
			}
		}

		// If there were no user areas, detect them.
		if (!bCustom && settings.isDetectAreas() && settings.getDetectAreasMode() != DetectAreasMode.NONE)
		{
			AreaDetector detector = createAreaDetector(settings.getDetectAreasMode());
			areas = detector.detect(pageImage);
		}
		else if (areas.size() == 0)
		{
			// Add entire page as an area.
			Rectangle rectangle = new Rectangle(0, 0, pageImage.getWidth(), pageImage.getHeight());
			areas = new java.util.ArrayList<AreaPair<Integer, Rectangle>>();
			areas.add(new AreaPair<Integer, Rectangle>(1, rectangle));
		}

		// Binarize the image so that the recognition engine can work with it.
		originalImage = ImageUtils.copyImage(pageImage);
		pageImage = ImageUtils.binarizeRgb(pageImage, true, threshold);

		// Recognize text for each detected area.
		detectedAreas = new java.util.ArrayList<AreaPair<Integer, Rectangle>>();
		for (AreaPair<Integer, Rectangle> pair : areas)
		{
			detectedAreas.add(new AreaPair<Integer, Rectangle>(pair.first, pair.second));
		}
		RecognitionResult result = this.recognizeDetectedAreas(settings);
		result.skew = skew;
		return result;
	}

	private AreaDetector createAreaDetector(DetectAreasMode mode)
	{
		switch (mode)
		{
			case DOCUMENT:
				return new DocumentAreaDetector();
			case PHOTO:
				return new TextDetector();
			case COMBINE:
				return new CombineAreaDetector();
			case NONE:
				break;
		}
		// NONE and any unlisted mode fall back to the document detector.
		return new DocumentAreaDetector();
	}

	/**
	* Recognizes text on detected areas.
	* @return Struct that contains recognition results.
	*/
	private RecognitionResult recognizeDetectedAreas(RecognitionSettings settings) throws java.io.IOException
	{
		RecognitionResult result = new RecognitionResult();

		// If no area was detected, add entire page as recognition area.
		if (detectedAreas.size() == 0)
		{
			Rectangle rectangle = new Rectangle(0, 0, pageImage.getWidth(), pageImage.getHeight());
			detectedAreas.add(new AreaPair<Integer, Rectangle>(1, rectangle));
		}

		// Recognize content of each area.
		for (AreaPair<Integer, Rectangle> pair : detectedAreas)
		{
			RecognitionResult recognitionResult = null;
			java.util.ArrayList<AreaPair<Rectangle, BufferedImage>> lines = new java.util.ArrayList<AreaPair<Rectangle, BufferedImage>>();

			// Retrieve only single area for next processing.
			// Take two copies: one will be removed of rule lines if necessary and the other won't.
			BufferedImage gr = ImageUtils.copyImage(pageImage.getSubimage(pair.second.x, pair.second.y, pair.second.width, pair.second.height));
			BufferedImage grOriginal = ImageUtils.copyImage(originalImage.getSubimage(pair.second.x, pair.second.y, pair.second.width, pair.second.height));

			// For area type 4, or if line removal is set,
			// remove long rule lines from the first copy.
			if (pair.first == 4 || settings.isRemoveLines())
			{
				gr = ImageUtils.removeRuleLines(gr, 3);
			}

			// Find text lines; an area of type 20 is taken as a whole.
			BufferedImage binImage = ImageUtils.copyImage(grOriginal);
			java.util.ArrayList<Rectangle> lineRectangles = new java.util.ArrayList<Rectangle>();
			// Line search runs on the copy that may have had rule lines removed. The line images
			// are still cut from the unbinarized area copy.
			if (pair.first != 20)
			{
				lineRectangles = this.findLineRectangles(gr, settings.getLanguage());
			}
			else
			{
				BufferedImage lineImage = ImageUtils.copyImage(originalImage.getSubimage(pair.second.x, pair.second.y, pair.second.width, pair.second.height));
				lines.add(new AreaPair<Rectangle, BufferedImage>(pair.second, lineImage));
			}

			/* Process lines found earlier. */
			for (Rectangle rect : lineRectangles)
			{
				// Retrieve only single line for next processing. Use original copy.
				BufferedImage lineImg = ImageUtils.copyImage(binImage.getSubimage(rect.x, rect.y, rect.width, rect.height));

				// Line rectangles are relative to the area. Offsetting them by the area origin
				// gives page coordinates.
				Rectangle rectScaled = new Rectangle(rect.x + pair.second.x, rect.y + pair.second.y, rect.width, rect.height);

				lines.add(new AreaPair<Rectangle, BufferedImage>(rectScaled, lineImg));
			}

			// Recognize text for the area.
			OcrEngine engine = new OcrEngine();
			switch (settings.getLanguage())
			{
				case Chi:
					recognitionResult = engine.recognizeChinese(lines, settings);
					break;
				default:
					recognitionResult = engine.recognize(lines, settings);
					break;
			}

			// Assign this area to currently recognized area.
			recognitionResult.recognitionAreasRectangles.add(pair.second);
			recognitionResult.recognitionAreasText.add(recognitionResult.recognitionText);

			// Merge this area's results into general results.
			result.add(recognitionResult);
		}
		return result;
	}
	/**
	* Detects areas on current page image.
	* @param areasType Type of areas to be detected.
	* @param detectDocument If true, will perform document area detection.
	* @return List of detected areas.
	*/
	java.util.ArrayList<Rectangle> detectAreas(AreasType areasType, boolean detectDocument) throws java.io.IOException
	{
		java.util.ArrayList<Rectangle> areas = new java.util.ArrayList<Rectangle>();
		// WORDS skips document detection because it runs its own photo detector below.
		if (detectDocument && areasType != AreasType.WORDS)
		{
			AreaDetector detector = createAreaDetector(DetectAreasMode.DOCUMENT);
			detectedAreas = detector.detect(pageImage);
		}
		else
		{
			detectedAreas = new java.util.ArrayList<AreaPair<Integer, Rectangle>>();
		}

		if (detectedAreas.size() == 0)
		{
			// If no document areas were detected, add entire page as an area.
			Rectangle r = new Rectangle(0, 0, pageImage.getWidth(), pageImage.getHeight());
			detectedAreas.add(new AreaPair<Integer, Rectangle>(1, r));

		}

		// Sort areas top to bottom, then left to right.
		detectedAreas.sort((a1, a2) -> a1.second.y == a2.second.y ? a1.second.x - a2.second.x : a1.second.y - a2.second.y);

		switch (areasType)
		{
			case PARAGRAPHS:
				for (AreaPair<Integer, Rectangle> area : detectedAreas)
				{
					areas.add(area.second);
				}
				break;
			case LINES:
				// Binarization replaces pageImage in place, so later calls see the binarized
				// image.
				pageImage = ImageUtils.binarizeRgb(pageImage, true, this.threshold);
				for (AreaPair<Integer, Rectangle> area : detectedAreas)
				{
					BufferedImage gr = ImageUtils.copyImage(pageImage.getSubimage(area.second.x, area.second.y, area.second.width, area.second.height));
					if (area.first == 4)
					{
						gr = ImageUtils.removeRuleLines(gr, 3);
					}

					java.util.ArrayList<Rectangle> lineRectangles = findLineRectangles(gr, Language.None);
					areas.addAll(lineRectangles);
				}
				break;
			case WORDS:
				detectedAreas = createAreaDetector(DetectAreasMode.PHOTO).detect(pageImage);
				for (AreaPair<Integer, Rectangle> area : detectedAreas)
				{
					areas.add(area.second);
				}
				break;
		}
		return areas;
	}
	/**
	* Finds text lines in image containing a paragraph.
	* <param name="c">Image containing a paragraph of text. Must be binarized.</param>
	* <returns>Location and size of each line where text was found.</returns>
	*/
	private java.util.ArrayList<Rectangle> findLineRectangles(BufferedImage c, Language language)
	{
		java.util.ArrayList<Rectangle> areas = new java.util.ArrayList<Rectangle>();
		int[] verticalHisogram;
		Rectangle lineRectWithoutSpaces;
		Point firstBlackPixel, lastBlackPixel;
		BufferedImage img = ImageUtils.copyImage(c);
		int width = img.getWidth();
		int height = img.getHeight();
		byte[] dat = ((DataBufferByte)img.getRaster().getDataBuffer()).getData();
		verticalHisogram = new int[height];

		// compute vertical histogram (i.e. calculate colour sum for all rows)
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				verticalHisogram[y] += dat[y * width + x] & 0xFF;
			}
		}

		// Rows whose sum is below two fully set pixels count as empty.
		for (int i = 0; i < verticalHisogram.length; i++)
		{
			// The threshold is 2*255. A row that sums to less than two fully set pixels is zeroed,
			// so isolated specks do not start a text line.
			verticalHisogram[i] = verticalHisogram[i] < 2 * 255 ? 0 : verticalHisogram[i];
		}

		int currentLineHeight = 0;
		int currentLineY = 0;
		int x0, y0, w, h; // Values for referencing a smaller, more acurrate rectangle in original image
		// Walk the histogram: an empty row followed by a non-empty one marks the top edge of a line,
		// a non-empty row followed by an empty one (or the last row) marks its bottom edge.
		for (int i = 1; i < verticalHisogram.length; i++)
		{
			if (verticalHisogram[i - 1] == 0 && verticalHisogram[i] != 0)
			{ // Got an empty row followed by a non-empty row, therefore this is the top edge of a text line.
				currentLineY = i;
			}
			else if ((verticalHisogram[i - 1] != 0 && verticalHisogram[i] == 0) || (i + 1 == verticalHisogram.length && verticalHisogram[i] != 0))
			{// got a non-empty row followed by an empty row, therefore this is the bottom edge of a text line.
				currentLineHeight = i - currentLineY;

				// Only lines more than 8 pixels tall are kept.
				if (currentLineHeight > 8)
				{
					//find rightmost non-empty point in the line rectangle
					lastBlackPixel = new Point(width - 1, i);
					rl:
					for (int x = width - 1; x >= 0; x--)
					{
						for (int y = i - 1; y >= currentLineY; y--)
						{
							if ((dat[y * width + x] & 0xFF) != 0)
							{
								lastBlackPixel = new Point(x, y);
								break rl;
							}
						}
					}

					// find leftmost non-empty point in the line rectangle
					firstBlackPixel = new Point(0, i);
					lf:
					for (int x = 0; x < width; x++)
					{
						for (int y = currentLineY; y < i; y++)
						{
							if ((dat[y * width + x] & 0xFF) != 0)
							{
								firstBlackPixel = new Point(x, y);
								break lf;
							}
						}
					}

					// Enlarge the line rectangle slightly so the text is not clipped:
					// by 3 pixels on each side for Chinese, by 1 pixel otherwise.
					if (language == Language.Chi)
					{
						//Try to keep the rectangle within the parent rectangle
						x0 = Math.max(firstBlackPixel.x - 3, 0);
						y0 = Math.max(currentLineY - 3, 0);
						// When x0 + 6 would extend past the right border, the width is clamped to
						// width - x0, so the rectangle stays inside the image.
						w = (lastBlackPixel.x - x0 + 6) >= (width - x0) ? (width - x0) : (lastBlackPixel.x - x0 + 6);
						h = (i - y0 + 6) >= (height - y0) ? (height - y0) : (i - y0 + 6);
					}
					else
					{
						//Try to keep the rectangle within the parent rectangle
						x0 = Math.max(firstBlackPixel.x - 1, 0);
						y0 = Math.max(currentLineY - 1, 0);
						// The width is counted from firstBlackPixel rather than x0, so the
						// rectangle can reach one column past the image when x0 > 0. The clamp
						// only compares against the full width.
						w = (lastBlackPixel.x - firstBlackPixel.x + 2) >= width ? (lastBlackPixel.x - firstBlackPixel.x) : (lastBlackPixel.x - firstBlackPixel.x + 2);
						h = (i - currentLineY + 2) >= height ? (i - currentLineY) : (i - currentLineY + 2);
					}
					lineRectWithoutSpaces = new Rectangle(x0, y0, w, h);
					areas.add(lineRectWithoutSpaces);
				}
			}
		}
		return areas;
	}

	/**
	* Finds the skew in the given image.
	* <param name="c">Image to find skew in.</param>
	* <returns>Skew angle.</returns>
	*/
	double measureSkew(BufferedImage c, int threshold) throws java.io.IOException
	{
		// Binarize image: set all pixels either fully black or fully white.
		BufferedImage gr = ImageUtils.binarizeRgb(c, true, threshold);

		double angle;
		Rectangle rect = ImageUtils.findContentBounds(gr);

		if (rect.getWidth() == 0 || rect.getHeight() == 0)
		{
			return 0;
		}
		// Content much wider than tall is treated as not skewed.
		double ratio = rect.width / rect.height;
		if (ratio > 5.0)
		{
			return 0;
		}
		// Retrieve only single area for next processing.
		int maxDimension = rect.width < rect.height ? rect.width : rect.height;
		BufferedImage img = ImageUtils.copyImage(gr.getSubimage(rect.x, rect.y, maxDimension, maxDimension));
		BufferedImage scaledImage = ImageUtils.scaleByFactorDefault(img, 800.0 / img.getWidth());
		BufferedImage rotImg = ImageUtils.fillVerticalGaps(ImageUtils.erode(ImageUtils.dilate(scaledImage, new ConvolutionKernel(5, 7)), new ConvolutionKernel(2, 4)));
		SkewEstimator skewEstimator = new SkewEstimator(scaledImage.getWidth());
		skewEstimator.analyze(rotImg);
		int bestAngle = skewEstimator.findBestAngle();
		angle = skewEstimator.getAngle(bestAngle);
		return angle;
	}
	/**
	* Rotates the given image by the angle given.
	* <param name="angle">Angle to rotate the image by. The rotation is clockwise or counter-clockwise depending on the sign.</param>
	* <param name="img">Image to rotate.</param>
	* <returns>Corrected image.</returns>
	*/
	BufferedImage rotateImage(double angle, BufferedImage img) throws java.io.IOException
	{

		// The image is inverted before rotating and inverted back afterwards. This makes corners
		// uncovered by the rotation come out white rather than black. The input image is modified.
		ImageUtils.invertRgb(img);
		BufferedImage rotImg = ImageUtils.rotate(img, -angle);
		ImageUtils.invertRgb(rotImg);

		return rotImg;
	}

	/**
	* Runs frontend filters on the image.
	* @param c Image to process.
	*/
	BufferedImage preprocessImage(BufferedImage c, RecognitionSettings settings)
	{
		if (settings == null)
		{
			settings = new RecognitionSettings();
		}

		PreprocessingFilter filters = settings.getPreprocessingFilters();
		if (settings.isAutoContrast())
		{
			c = PreprocessingFilter.ContrastCorrection().apply(c);
		}
		if (filters != null && !filters.isEmpty())
		{
			c = filters.apply(c);
		}
		try
		{
			pageImage = ImageUtils.convertToRgb(c);
			return pageImage;
		}
		catch (Exception e)
		{
			throw new RuntimeException("File not found");
		}
	}

	/**
	* Sets various settings before running recognition process.
	* @param settings Settings to take the threshold and allowed characters from.
	*/
	void applySettings(RecognitionSettings settings)
	{
		if (settings == null)
			settings = new RecognitionSettings();
		// Settings is never null at this point, so the fallback to 0 does not occur.
		this.threshold = (settings != null) ? settings.getThresholdValue() : 0;

		// The static value is set only once until reset. Later settings with a different character
		// type do not change it.
		if (allowedCharacters == null)
		{
			if (settings.getCharactersAllowedType() != CharactersAllowedType.ALL)
			{
				switch (settings.getCharactersAllowedType())
				{
					case DIGITS:
						allowedCharacters = "0123456789 " + LanguageStrings.commonCharacters;
						break;
					case LATIN_ALPHABET:
						allowedCharacters = ",.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz " + LanguageStrings.commonCharacters;
						break;
				}
			}
		}
	}

	/**
	* Resets all data.
	*/
	void reset()
	{
		pageImage = null;
		originalImage = null;
		threshold = 0;

		detectedAreas.clear();

		// This static field is shared by every instance, so resetting it affects all recognizers.
		allowedCharacters = null;
	}

	static String getLanguageCharacters(Language language)
	{
		switch (language)
		{
			case None:
				return null;
			case Bel:
				return new String(LanguageStrings.belCharacters);
			case Bul:
				return new String(LanguageStrings.bulCharacters);
			case Deu:
				return new String(LanguageStrings.deuCharacters);
			case Eng:
				return new String(LanguageStrings.engCharacters);
			case Fra:
				return new String(LanguageStrings.fraCharacters);
			case Spa:
				return new String(LanguageStrings.spaCharacters);
			case Rus:
				return new String(LanguageStrings.rusCharacters);
			case Ukr:
				return new String(LanguageStrings.ukrCharacters);
			case Srp:
				return new String(LanguageStrings.srpCharacters);
			case Kaz:
				return new String(LanguageStrings.kazCharacters);
			case Por:
			case Cze:
			case Dan:
			case Dum:
			case Est:
			case Fin:
			case Ita:
			case Lav:
			case Lit:
			case Nor:
			case Pol:
			case Rum:
			case Slk:
			case Slv:
			case Srp_hrv:
			case Swe:
				return new String(LanguageStrings.latinCharacters);
			default:
				return null;
		}
	}

}
