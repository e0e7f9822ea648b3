/*
 * Holds the per-page OCR pipeline: preprocessing, layout detection, language selection, line
 * recognition and assembly of the page result. preprocessImage must run first, because it stores
 * the gray page in sourceImage, which every recognition, extractText and getAreas call reads.
 * reset then drops the images, the rotation and the detected lines. The lines field is shared
 * state: layout detection writes it, detectLanguages relabels and reorders it, and finalizeResult
 * builds area rectangles from it. Line recognition goes through OcrEngine, except in
 * recognizeWithLines, which uses TextRecognizer.
 */
package com.aspose.ocr;

import com.aspose.ocr.gpu.License;

import com.aspose.ocr.gpu.Pair;

import com.aspose.ocr.metered.MeteredHelper;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Provides text recognition methods for a single page/image.
 * Internal class used by AsposeOCR for page-level recognition.
 */
class PageRecognizer
{
	/**
	 * Gray copy of the preprocessed page, set by preprocessImage. extractText replaces it with a
	 * binarized version, which later calls then see until reset.
	 */
	private BufferedImage sourceImage;
	/**
	 * Copy of sourceImage taken before further steps; extractText crops text blocks from it, and
	 * recognizeWithLines meters it.
	 */
	private BufferedImage processedImage;
	/**
	 * Lines from the latest layout detection, read by detectLanguages and finalizeResult and
	 * cleared by reset.
	 */
	private ArrayList<RecognizeDataModelLine> lines = new ArrayList<RecognizeDataModelLine>();
	/**
	 * Rotation passed to binarization in extractText; reset sets it back to 0.
	 */
	int rotation = 0;
	/**
	 * Per-instance lock, so it serializes TextRecognizer calls only within the same
	 * PageRecognizer.
	 */
	private final Object lock = new Object();

	int recognitionCount = 0;

	/**
	 * Gets a copy of the source image.
	 */
	BufferedImage getProcessedImage()
	{
		// Returns the stored reference, which is null before preprocessImage and after reset.
		return processedImage;
	}

	/**
	 * Performs OCR on a page transmitted via AsposeOCR.
	 */
	RecognitionResult recognize(RecognitionSettings recognitionSettings, RecognitionContext context) throws IOException, AsposeOCRException
	{
		Logging.logStart(LogMessages.PAGE_RECOGNITION);
		RecognitionResult fullPageRecognitionResult = new RecognitionResult();
		if(recognitionSettings == null)
			recognitionSettings = new RecognitionSettings();
		RecognitionResult recognizedLine;
		// Single-line mode treats the whole image as one line; otherwise layout analysis splits
		// the page into lines first.
		if(recognitionSettings.getRecognizeSingleLine())
		{
			recognizedLine = recognizeByLine(recognitionSettings, context);
		}
		else
		{
			 recognizedLine = recognizeAllLines(recognitionSettings, context);
		}
		if(!License.isValid())
		{
			BoundsUtils.trimResult(recognizedLine);
		}
		// The mode comes from the caller's settings, even when recognition areas made
		// selectStrategy use LEAN.
		recognizedLine.detectAreasMode = recognitionSettings.getDetectAreasMode();
		// Reset state after recognition
		reset();
		Logging.logEnd(LogMessages.PAGE_RECOGNITION);
		return recognizedLine;
	}

	/**
	 * Recognizes the stored page with TextRecognizer and rebuilds its text and areas, merging
	 * lines through AreaDetector when processUserData is set. It needs sourceImage from
	 * preprocessImage, always reports UNIVERSAL mode, and meters the page only when text was
	 * found.
	 */
	RecognitionResult recognizeWithLines(RecognitionSettings recognitionSettings, int pageIndex, boolean processUserData, RecognitionContext context) throws IOException, AsposeOCRException
	{
		RecognitionResult fullPageRecognitionResult= new RecognitionResult();
		processedImage = ImageUtils.copyImage(sourceImage);

		TextRecognizer textRecognizer = new TextRecognizer();

		synchronized (lock)
		{
			fullPageRecognitionResult = textRecognizer.recognize(sourceImage, recognitionSettings, context);
		}
		fullPageRecognitionResult.detectAreasMode = DetectAreasMode.UNIVERSAL;

		if (processUserData)
		{
			// Merge text lines
			fullPageRecognitionResult.recognitionLinesResult = AreaDetector.mergeLineResults(fullPageRecognitionResult.recognitionLinesResult, true, recognitionSettings.getLanguage());
		}

		// Reconstruct combined text and areas after merging
		fullPageRecognitionResult.recognitionText = "";
		// Area lists are cleared because finalizeResult rebuilds them; the area rectangles are then
		// rebuilt from this page's merged lines.
		fullPageRecognitionResult.recognitionAreasRectangles.clear();
		fullPageRecognitionResult.recognitionAreasText.clear();
		for (RecognitionResult.LinesResult linesResult : fullPageRecognitionResult.recognitionLinesResult)
		{
			 fullPageRecognitionResult.recognitionText += linesResult.textInLine + "\n";
		}
		// finalizeResult re-sorts the lines, adds missing line breaks and replaces recognitionText
		// and recognitionAreasText. Its area rectangles come from the lines field and are replaced
		// by the next statement.
		finalizeResult(fullPageRecognitionResult);
		// This makes one rectangle per areaIndex as the union of its line rectangles, skipping
		// lines with none. For example, (0,0,100,20) and (0,25,80,20) in area 0 give (0,0,100,45).
		fullPageRecognitionResult.recognitionAreasRectangles = new ArrayList<>(fullPageRecognitionResult.recognitionLinesResult.stream()
				.filter(lr -> lr.line != null)
				.collect(Collectors.toMap(lr -> lr.areaIndex, lr -> lr.line, (r1, r2) -> r1.union(r2)))
				.values());

		fullPageRecognitionResult.validateSettings(recognitionSettings,null, false);

		fullPageRecognitionResult.pageIndex = pageIndex;
		// Apply metering for processed page.
		if (fullPageRecognitionResult != null && !fullPageRecognitionResult.recognitionText.isEmpty())
		{
			MeteredHelper.count(processedImage);
		}
		return fullPageRecognitionResult;
	}

	/**
	 * Performs OCR using curved text detection.
	 */
	RecognitionResult recognizeSingle(RecognitionSettings settings, RecognitionContext context) throws IOException, AsposeOCRException
	{
		RecognitionResult result = new RecognitionResult();
		// This changes the caller's settings: the allowed characters become the full charset of
		// the current language.
		settings.setAllowedCharacters(OcrEngine.charsetFor(settings.getLanguage()));
		ArrayList<Pair<Rectangle, BufferedImage>> imagesList=new ArrayList<Pair<Rectangle, BufferedImage>>();
		processedImage = ImageUtils.copyImage(sourceImage);


		TextDetector recognizer = new TextDetector();
		// Curved-text detection runs on sourceImage with resize factor 1, and each detected line
		// then gets the context's session.
		ArrayList<RecognizeDataModelLine> userLines = recognizer.recognize(sourceImage, settings, 1);
		for (int i = 0; i < userLines.size(); i++)
			userLines.get(i).session = context.getSession();

		// Recognize the detected lines
		result = recognizeLines(settings, userLines);
		result.skew = 0.0;
		result.detectAreasMode = DetectAreasMode.CURVED_TEXT;
		if(!License.isValid())
		{
			BoundsUtils.trimResult(result);
		}

		return result;
	}
	/**
	 * Extracts plain text from the image.
	 */
	String extractText(RecognitionContext context) throws IOException
	{
		// The copy must be taken before sourceImage is binarized, because the text blocks are
		// cropped from this unbinarized copy.
		processedImage = ImageUtils.copyImage(sourceImage);
		sourceImage = ImageUtils.binarizeToBytes(sourceImage, true, rotation);

		ArrayList<Pair<Rectangle, BufferedImage>> entries = new ArrayList<Pair<Rectangle, BufferedImage>>();
		ArrayList<Rectangle> detectedRects = new  ArrayList<Rectangle>();

		// Block detection runs on the binarized image with ExtLatin. No resizing happens, so the
		// rectangles also fit processedImage.
		detectedRects = AreaDetector.detectTextBlocks(sourceImage, Language.ExtLatin);
		for (Rectangle rect : detectedRects)
		{
				BufferedImage part = ImageUtils.copyImage(processedImage.getSubimage(rect.x, rect.y, rect.width, rect.height));
				entries.add(new Pair<Rectangle, BufferedImage>(rect, part));
		}

		OcrEngine engine = new OcrEngine();
		String textResultLine = engine.recognizeParallel(entries, 0, context.getSession());

		// Without a valid license, cut the text and append a trial notice.
		if (!License.isValid())
		{
			// getCutIndex decides how much text a run without a license keeps. When it reaches the
			// end of the text, nothing is cut and no notice is added.
			int cutIndex = BoundsUtils.getCutIndex(textResultLine);
			if (cutIndex < textResultLine.length())
			{
				StringBuilder sb = new StringBuilder(textResultLine.substring(0, cutIndex));
				sb.append("\n ************* Trial Licenses ************* \n");
				textResultLine = sb.toString();
			}
		}
		return textResultLine;
	}

	/**
	 * Performs OCR on the whole image as a single line.
	 */
	RecognitionResult recognizeByLine(RecognitionSettings recognitionSettings, RecognitionContext context) throws IOException, AsposeOCRException
	{
		RecognitionResult result = new RecognitionResult();
		// Lines to recognize.
		ArrayList<RecognizeDataModelLine> lines = new ArrayList<RecognizeDataModelLine>();

		BufferedImage recognizedImage = ImageUtils.copyImage(sourceImage);

		// Stays 1 unless the upscaling below applies; the final value is stored on the line.
		int resizeFactor = 1;

		// Create the text line
		RecognizeDataModelLine line = new RecognizeDataModelLine(0);
		line.dsr = new RecognizeDataModelDsr(0);
		line.language = recognitionSettings.getLanguage();
		line.resizeFactor = resizeFactor;

		// With context.enabled, the image is recognized as received: there is no upscaling,
		// cropping, inversion or language detection, and the line rectangle covers the full image.
		if (context.enabled)
		{
			// Recognize the whole image as one line with the secondary session
			line.session = context.getSecondarySession();
			line.imageLine = recognizedImage;
			line.rectangleLine = new Rectangle(0, 0, recognizedImage.getWidth(), recognizedImage.getHeight());

			lines.add(line);
			OcrEngine engine = new OcrEngine();
			Logging.logStart(LogMessages.TEXT_RECOGNITION);
			result = engine.recognize(lines, recognitionSettings, context.enabled);
			Logging.logEnd(LogMessages.TEXT_RECOGNITION);
			finalizeResult(result);
			return result;
		}
		// Check dimensions of the original image
		int imageHeight = recognizedImage.getHeight();
		int imageWidth = recognizedImage.getWidth();
		// Upscale the image when requested or for European languages
		if (recognitionSettings.getUpscaleSmallFont() || recognitionSettings.getLanguage() == Language.European)
		{
			// Set OEF according to image size
			resizeFactor = Math.max(imageWidth, imageHeight) < 800 ? 3 : 2;

			// Example: for a 600x300 image the largest side is 600, which is below 800, so the
			// factor is 3 and the image becomes 1800x900. A 1000x500 image gets factor 2 and
			// becomes 2000x1000.
			imageHeight = imageHeight * resizeFactor;
			imageWidth = imageWidth * resizeFactor;

			recognizedImage = ImageUtils.denoise(ImageUtils.resize(recognizedImage, imageWidth, imageHeight));
		}
		// Update the OEF property in the line
		line.resizeFactor = resizeFactor;
		// Binarization only locates the content; the crop is taken from the upscaled image that
		// was not binarized, so rectangleLine is in upscaled coordinates.
		BufferedImage binarizedImaged = ImageUtils.binarizeToBytes(recognizedImage,true,0);
		Rectangle contentRect = ImageUtils.findContentRect(binarizedImaged, true);

		contentRect = ImageUtils.expandRect(contentRect, 2, 1,2,3, binarizedImaged.getWidth(), binarizedImaged.getHeight());
		BufferedImage croppedImage = ImageUtils.copyImage(recognizedImage.getSubimage(contentRect.x, contentRect.y, contentRect.width, contentRect.height));
		line.rectangleLine = contentRect;
		// When automatic inversion is on and the crop is detected as inverted, it is inverted in
		// place and then binarized; otherwise the gray crop is used.
		if (recognitionSettings.getAutomaticColorInversion() && ImageUtils.isInverted(croppedImage,false))
		{
				ImageUtils.invertInts(croppedImage);
				croppedImage = ImageUtils.binarizeToInts(croppedImage,false,0);
		}
		line.imageLine = croppedImage;
		// Add the line to the list
		lines.add(line);
		// Auto languages are resolved from this single line. The top-ranked language is written
		// into the caller's settings and the context, so later calls with the same settings no
		// longer see an auto language.
		if (isAutoLanguage(recognitionSettings.getLanguage())) {
			LanguageDetector detector = new LanguageDetector();
			List<Map.Entry<Language, Double>> langProb = detector.rankLanguages(lines);
			Language best = langProb.get(0).getKey();
			recognitionSettings.setLanguage(best);
			context.setLanguage(best);
		}
		// The session is fetched after any context.setLanguage above.
		line.session = context.getSession();
		OcrEngine engine = new OcrEngine();
		Logging.logStart(LogMessages.TEXT_RECOGNITION);
		result = engine.recognize(lines, recognitionSettings, context.enabled);
		Logging.logEnd(LogMessages.TEXT_RECOGNITION);
		finalizeResult(result);
		return result;
	}


	/**
	 * Returns the same object when it is not null, so changes made during recognition reach the
	 * caller's instance; null gets fresh defaults.
	 */
	RecognitionSettings withDefaults(RecognitionSettings recognitionSettings)
	{
		if(recognitionSettings == null)
			recognitionSettings =  new RecognitionSettings();

		return recognitionSettings;

	}

	/**
	 * Detects layout lines with the detector from selectStrategy, assigns sessions and resolves
	 * auto languages. It then recognizes the lines in one batch, or in one batch per language for
	 * auto languages below page level. The detected lines stay in the lines field for
	 * detectLanguages and finalizeResult.
	 */
	private RecognitionResult recognizeAllLines(RecognitionSettings recognitionSettings, RecognitionContext context) throws IOException, AsposeOCRException
	{
		Object upLowLimit = null;
		RecognitionResult recognitionResult = new RecognitionResult();

		BufferedImage recognizedImage = ImageUtils.copyImage(sourceImage);

		// Check dimensions of the original image
		int imageHeight = recognizedImage.getHeight();
		int imageWidth = recognizedImage.getWidth();
		int resizeFactor = 1;
		// Upscaling is skipped in UNIVERSAL mode even when requested; the factor is passed on to
		// the layout detector.
		if ((recognitionSettings.getUpscaleSmallFont() || recognitionSettings.getLanguage() == Language.European) && recognitionSettings.getDetectAreasMode() != DetectAreasMode.UNIVERSAL)
		{

			// Set OEF according to image size
			resizeFactor = Math.max(imageWidth, imageHeight) < 800 ? 3 : 2;

			imageHeight = imageHeight * resizeFactor;
			imageWidth = imageWidth * resizeFactor;

			recognizedImage = ImageUtils.denoise(ImageUtils.resize(recognizedImage, imageWidth, imageHeight));
		}

		// Detect regions of interest (ROI) and keep them as source of internal sub-images
		lines = new ArrayList<RecognizeDataModelLine>();

		Logging.logStart(LogMessages.AREA_DETECTION);
		LayoutAnalyzer recognizer = selectStrategy(recognitionSettings);
		lines = recognizer.recognize(recognizedImage, recognitionSettings, resizeFactor);

		for(RecognizeDataModelLine line : lines)
		{
			if(line.dsr.fragmentDsr.key == RegionTypes.EQUATION)
				line.session = context.getSecondarySession();
			else
				line.session = context.getSession();
		}
		Logging.logEnd(LogMessages.AREA_DETECTION);


		Logging.logStart(LogMessages.TEXT_RECOGNITION);
		// Perform OCR on detected areas
		RecognitionSettings lSettings =  new RecognitionSettings(recognitionSettings);;

		// Call language detect and level before other tasks if Auto language is enabled.
		detectLanguages(lSettings, context);

		// lSettings is a copy, so detectLanguages changes only its language and this check still
		// sees the caller's auto language. Lines are grouped by their language field, which must
		// not be null for groupingBy, and each group is recognized with a settings copy set to
		// that language.
		if(isAutoLanguage(recognitionSettings.getLanguage()) && recognitionSettings.getLanguageDetectionLevel() != LanguageDetectionLevel.BY_PAGE){
			// Group data by language
			Map<Language, ArrayList<RecognizeDataModelLine>> linesGroup = lines.stream().collect(Collectors.groupingBy(x->x.language,Collectors.toCollection(ArrayList::new)));
			Iterator<Language> k = linesGroup.keySet().iterator();
			while (k.hasNext())
			{
				Language key=k.next();
				ArrayList<RecognizeDataModelLine> list=linesGroup.get(key);

				// The context language is switched before sessions are fetched, so each group's
				// sessions are taken while its own language is set.
				context.setLanguage(key);

				ArrayList<RecognizeDataModelLine> updatedLinesByLang = list;
				for(RecognizeDataModelLine line : updatedLinesByLang){
					line.session = context.getSession();
				}

				RecognitionSettings recSetting = new RecognitionSettings(recognitionSettings);
				recSetting.setLanguage(key);
				recognitionResult.add(recognizeLines(recSetting, updatedLinesByLang));

			}
			Logging.logEnd(LogMessages.TEXT_RECOGNITION);
			if (upLowLimit != null)
				((ArrayList) recognitionResult.warnings).add(upLowLimit);
			// The page language is the one with the most lines; for example, 12 Latin lines and 3
			// European lines give Latin.
			Map.Entry<Language, ArrayList<RecognizeDataModelLine>> maxCountLang= linesGroup.entrySet().stream().max(
					Comparator.comparingInt(x -> x.getValue().size())).orElse(null);

			if (maxCountLang != null)
				recognitionResult.language = maxCountLang.getKey();


			// Each group was finalized on its own, so this pass re-sorts all lines by area and
			// line index and rebuilds the text across languages.
			finalizeResult(recognitionResult);
			return recognitionResult;
		}else{
			// This branch covers fixed languages and page-level detection. recognizeLines already
			// finalizes the result, so no extra pass is made.
			RecognitionResult linesResult = recognizeLines(lSettings, lines);
			Logging.logEnd(LogMessages.TEXT_RECOGNITION);
			if (upLowLimit != null)
				((ArrayList) linesResult.warnings).add(upLowLimit);
			return linesResult;
		}
	}

	/**
	 * Detect languages.
	 */
	private void detectLanguages(RecognitionSettings recognitionSettings, RecognitionContext context) throws IOException, AsposeOCRException
	{

		// Does nothing unless the language is an auto language. It works on the lines field, so
		// layout detection must have run before it.
		if(isAutoLanguage(recognitionSettings.getLanguage()))
		{
			LanguageDetector detector = new LanguageDetector();
			if (recognitionSettings.getLanguageDetectionLevel() == LanguageDetectionLevel.BY_WORD)
			{
				// At word level the lines are ranked, then one language is picked across the whole
				// page for the settings. Line languages are not reassigned here.
				detector.rankLineLanguages(lines);
				Language detectedLanguage  = detector.selectLanguage((List) lines);
				recognitionSettings.setLanguage(detectedLanguage);
			}

			if (recognitionSettings.getLanguageDetectionLevel() == LanguageDetectionLevel.BY_PARAGRAPH)
			{
				detector.rankLineLanguages(lines);
				// Group lines by their position
				Map<Integer,ArrayList<RecognizeDataModelLine>> groups = lines.stream().collect(Collectors.groupingBy(line -> line.dsr.position,Collectors.toCollection(ArrayList::new)));
				// Determine the language for each paragraph (group) and update the language for each line
				groups.forEach((id,group) -> {
					// Detect the language using lines from the current group
					Language lang = detector.selectLanguage(group);
					for (RecognizeDataModelLine line : group)
					{
						line.language = lang;
					}
				});

				// After each paragraph gets its own language, one language is still chosen across
				// all lines for the settings.
				Language detectedLanguage  = detector.selectLanguage((List) lines);
				recognitionSettings.setLanguage(detectedLanguage);
			}


			if (recognitionSettings.getLanguageDetectionLevel() == LanguageDetectionLevel.BY_PAGE)
			{
				// At page level, the first ranked entry becomes the language of the settings and
				// the context, and every line gets a session fetched after that change.
				List<Map.Entry<Language, Double>> langProb = detector.rankLineLanguages(lines);
				Language detectedLanguage  = langProb.get(0).getKey();
				recognitionSettings.setLanguage(detectedLanguage);

				context.setLanguage(detectedLanguage);
				for (RecognizeDataModelLine line : lines)
				{
					line.session = context.getSession();
				}
			}

			
			// Sort lines by Y coordinate, and lines with nearly the same Y coordinate from right to left
			if (OcrEngine.isArabicScript(recognitionSettings.getLanguage()))
			{
				// Sorts top to bottom; lines whose y values are less than 5 px below the row's first
				// y form a row, ordered right to left for Arabic script.
				BoundsUtils.sortInRows(lines, o -> o.dsr.fragmentDsr.value.y, 5, (o1, o2) -> o2.dsr.fragmentDsr.value.x - o1.dsr.fragmentDsr.value.x);
			
			}
		
		}
	}

	/**
	 * Recognizes the given lines in one engine call and wraps the finalized result in a new one
	 * through add; an empty list returns an empty result without calling the engine. The engine
	 * flag is true only in FORMULA mode.
	 */
	private RecognitionResult recognizeLines(RecognitionSettings alltexts, ArrayList<RecognizeDataModelLine> lines) throws IOException
	{
		RecognitionResult result = new RecognitionResult();
		if(lines.size() == 0)
			return result;

		Logging.logStart(LogMessages.TEXT_RECOGNITION);
		RecognitionResult linesResult = null;

		OcrEngine engine = new OcrEngine();
		linesResult = engine.recognize(lines, alltexts, alltexts.getDetectAreasMode() == DetectAreasMode.FORMULA);

		Logging.logEnd(LogMessages.TEXT_RECOGNITION);

		finalizeResult(linesResult);
		result.add(linesResult);

		return result;
	}

	/**
	 * Detects text areas for bounding boxes export.
	 */
	ArrayList<Rectangle> getAreas(AreasType type, boolean multiColumn) throws IOException, AsposeOCRException
	{
		ArrayList<Rectangle> crops = new ArrayList<>();
		// Fixed Latin settings with no recognition areas, so selectStrategy does not force LEAN
		// here.
		RecognitionSettings settings = new RecognitionSettings();
		settings.setLanguage(Language.Latin);
		settings.setDetectAreasMode(DetectAreasMode.LEAN);
		// Paragraphs or lines with multiColumn use MULTICOLUMN, words always use TABLE, and every
		// other case stays LEAN.
		if(multiColumn && type == AreasType.PARAGRAPHS)
			settings.setDetectAreasMode(DetectAreasMode.MULTICOLUMN);
		else if(!multiColumn && type == AreasType.PARAGRAPHS)
			settings.setDetectAreasMode(DetectAreasMode.LEAN);
		else if(multiColumn && type == AreasType.LINES)
			settings.setDetectAreasMode(DetectAreasMode.MULTICOLUMN);
		else if(type == AreasType.WORDS)
			settings.setDetectAreasMode(DetectAreasMode.TABLE);
		else if(type == AreasType.LINES)
			settings.setDetectAreasMode(DetectAreasMode.LEAN);

		LayoutAnalyzer recognizer = selectStrategy(settings);
		// Runs on sourceImage with factor 1 and replaces the lines field.
		lines = recognizer.recognize(sourceImage, settings, 1);

		switch (type){
			case PARAGRAPHS:
				// One rectangle per paragraph: lines are keyed by dsr.position, the first line per
				// position wins, and lines without a dsr are skipped. The order follows the map,
				// not the positions.
				List<RecognizeDataModelLine> resultLines =
						lines.stream()
								.filter(x->x.dsr != null)
								.collect(Collectors.toMap(x -> x.dsr.position, line -> line, (line1, line2) -> line1))
								.values()
								.stream()
								.collect(Collectors.toList());
				for (RecognizeDataModelLine line: resultLines)
				{
					crops.add(line.dsr.fragmentDsr.value);
				}
				break;
			case WORDS:
			// Words and lines both return each line's rectangleLine; any other type returns an
			// empty list.
			case LINES:
				for (RecognizeDataModelLine line : lines)
				{
					crops.add(line.rectangleLine);
				}
				break;
		}
		return crops;
	}

	/**
	 * Applies the preprocessing filter to the image, optionally running skew detection.
	 */
	BufferedImage preprocess(BufferedImage image, PreprocessingFilter preprocessingFilter, boolean isDetectSkew) throws AsposeOCRException
	{
		Logging.logStart(LogMessages.PREPROCESSING);
		BufferedImage grayImage = ImageUtils.toGrayCopy(image);
		double skewDegree = 0;
		try
		{
			if (isDetectSkew)
			{
				skewDegree = ImageUtils.detectSkewAngle(grayImage, 0);
			}
		}
		catch(IOException ex){
			Logging.logError(ErrorMessages.FILTER_SKEW_DETECTION_FAILED);
		}

		if (preprocessingFilter == null)
			preprocessingFilter = new PreprocessingFilter();

		// With a null or empty filter, the input image is returned unchanged.
		if(preprocessingFilter != null && !preprocessingFilter.isEmpty())
		{
			image = preprocessingFilter.apply(image);
		}

		return image;
	}

	/**
	 * Preprocesses the image.
	 */
	Pair<BufferedImage, Double> preprocessImage(BufferedImage image, RecognitionSettings recognitionSettings, RecognitionContext context, boolean isDetectSkew) throws AsposeOCRException
	{
		Logging.logStart(LogMessages.PREPROCESSING);
		// Skew is measured on a gray copy of the unfiltered input, so the angle refers to the
		// image as it was received.
		BufferedImage grayImage = ImageUtils.toGrayCopy(image);
		// Detect the image skew if requested.
		double skewDegree = 0;
		try
		{
			if (isDetectSkew)
			{
				skewDegree = ImageUtils.detectSkewAngle(grayImage, 0);
			}
		}
		catch(IOException ex){
			// A failed detection is logged, the angle stays 0, and preprocessing continues.
			Logging.logError(ErrorMessages.SKEW_DETECTION_FAILED);
		}

		if(recognitionSettings == null)
			recognitionSettings = new RecognitionSettings();

		// This is the context's own filter, so removeAutoSkew also changes it for later use of the
		// same context.
		PreprocessingFilter preprocessingFilter = context.preprocessingFilter;

		if(preprocessingFilter == null)
			preprocessingFilter = new PreprocessingFilter();

		// Any non-empty list of recognition areas turns off the filter's automatic skew step.
		boolean detectStencil = recognitionSettings.getRecognitionAreas() != null && recognitionSettings.getRecognitionAreas().size() != 0;
		if (detectStencil)
		{
			preprocessingFilter.removeAutoSkew();
		}

		if(preprocessingFilter != null && !preprocessingFilter.isEmpty())
		{
			image = preprocessingFilter.apply(image);
		}
		try
		{
			// The stored source is a gray copy of the filtered image, and processedImage is a
			// separate copy of it. The pair returns the stored image with the measured angle.
			sourceImage = ImageUtils.toGrayCopy(image);
			processedImage = ImageUtils.copyImage(sourceImage);
			Logging.logEnd(LogMessages.PREPROCESSING);
			AsposeOCR.debugModeCheckAndExecute( sourceImage,"PreprocessedFilterApplied" + context.pageIndex + ".png",null);
			return new Pair<>(sourceImage, skewDegree);
		}
		catch (Exception ex)
		{
			// Any failure while storing the images or in the debug step is logged and ends as an
			// unchecked exception.
			Logging.logError(ErrorMessages.IMAGE_PREPARATION_FAILED);
			throw new RuntimeException("File not found");

		}

	}


	/**
	 * Rebuilds a result's derived fields from its line results: area rectangles, line order,
	 * per-area text and full text.
	 */
	private void finalizeResult(RecognitionResult result)
	{
		// Area rectangles come from the lines field: one dsr fragment rectangle per dsr.position,
		// where the first line wins and lines without a dsr or fragment are skipped.
		result.recognitionAreasRectangles = new ArrayList<>(lines.stream()
				.filter(x -> x.dsr != null)
				.filter(y-> y.dsr.fragmentDsr != null)
				.collect(Collectors.toMap(line -> line.dsr.position, line -> line.dsr.fragmentDsr.value, (pos1, pos2) -> pos1))
				.values());
		Collections.sort(result.recognitionLinesResult, Comparator.comparingInt((RecognitionResult.LinesResult lr) -> lr.areaIndex)
				.thenComparingInt(lr -> lr.lineIndex));

		// Terminate each line with a line break
		result.recognitionLinesResult.forEach(n -> {
			if (!n.textInLine.endsWith("\n"))
			{
				n.textInLine += "\n";
			}
		});

		// Join the line texts of each area
		List<String> areasLine = result.recognitionLinesResult.stream().collect(Collectors.toMap(lr -> lr.areaIndex, lr -> lr.textInLine,
				(existingValue, newValue) -> existingValue + newValue))
				.values()
				.stream().collect(Collectors.toList());
		// Each area's text joins its sorted lines in order; for example, "A\n" and "B\n" in area 0
		// give "A\nB\n".
		result.recognitionAreasText = new ArrayList<>(areasLine);
		
		// The full text joins every line with no separator, relying on the line breaks added
		// above.
		result.recognitionText =result.recognitionLinesResult.stream().map(line-> line.textInLine)
				.collect(Collectors.joining());
	}

	/**
	 * Maps the detect-areas mode to a layout detector. A non-empty recognition-area list forces
	 * LEAN, and any mode not listed falls back to UniversalLineDetector.
	 */
	private LayoutAnalyzer selectStrategy(RecognitionSettings recognitionSettings)
	{
		boolean detectStencil = recognitionSettings.getRecognitionAreas() != null && recognitionSettings.getRecognitionAreas().size() != 0;
		DetectAreasMode mode = recognitionSettings.getDetectAreasMode();
		if (detectStencil)
		{
			// With recognition areas given, the Lean mode is used
			mode = DetectAreasMode.LEAN;
		}
		switch (mode)
		{
			case MULTICOLUMN:
				return new TextRegionDetector();
			case UNIVERSAL:
				return new UniversalLineDetector();
			case TABLE:
				return new TableLineDetector();
			case CURVED_TEXT:
				return new TextDetector();
			case LEAN:
				return new LineSegmenter();
			case FORMULA:
				return  new FormulaRegionDetector();
			default:
				return new UniversalLineDetector();
		}
	}

	/**
	 * Returns true for Auto, Multilanguage and Universal, the values that start language
	 * detection; a null language throws NullPointerException in the switch.
	 */
	static boolean isAutoLanguage(Language lang){
		switch (lang){
			case Auto:
			case Multilanguage:
			case Universal:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Drops the page images, the rotation and the detected lines; lines is cleared in place rather
	 * than replaced.
	 */
	void reset()
	{
		sourceImage = null;
		processedImage = null;
		rotation = 0;
		lines.clear();
	}

	/**
	 * The tasks pass the input pair's integer as dpi and the size of the unfiltered image.
	 */
	void setResultMeta(RecognitionResult result, int dpi, double skew, int sourceHeight, int sourceWidth, Language language)
	{
		result.resolution = dpi;
		result.skew = skew;
		result.language = language;
		result.imageHeight = sourceHeight;
		result.imageWidth = sourceWidth;
	}
}
