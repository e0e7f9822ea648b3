package com.aspose.ocr.gpu;

import com.aspose.ocr.CharacterRecognitionResult;
import com.aspose.ocr.Format;
import com.aspose.ocr.gpu.SpellCheck.SpellCheckLanguage;
import com.aspose.ocr.gpu.metered.MeteredHelper;
import com.aspose.ocr.gpu.pdf.AsposeOCRPdf;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/**
 * Class for working with documents
 */
public class AsposeOCR {
    public AsposeOCR() {
    }

    /**
     * Creates an instance with the given set of allowed characters
     * @param allowedCharacters characters allowed in recognition
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings)}
     */
    @Deprecated
    public AsposeOCR(String allowedCharacters) {
        // Writes a static field on ImageRecognizer, so this constructor changes the allowed set
        // for every recognizer created afterwards, not just for this instance. The padding set is
        // appended to whatever the caller passes.
        ImageRecognizer.allowedCharacters = allowedCharacters + CharacterSets.padding;
    }

    /** Calculate rotation angle of image
     * @param  filePath path to image
     * @return Skew angle
     * @throws IOException Invalid image
     */
    @Deprecated
    public double CalcSkewImage(String filePath) throws IOException {
        return CalcSkewImage(ImageIO.read(new File(filePath)));
    }

    /** Calculate rotation angle of image
     * @param bufferedImage image
     * @return Skew angle
     * @throws IOException Invalid image
     */
    @Deprecated
    public double CalcSkewImage(BufferedImage bufferedImage) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
		RecognitionSettings settings = new RecognitionSettings();
		// Auto-skew is turned off so preprocessing does not deskew the image before its skew is
		// measured. Otherwise the estimate would come out near zero.
		settings.setAutoSkew(false);
        BufferedImage preprocessedImage = imageRecognizer.preprocessImage(bufferedImage, settings);
        // The 0 passed here is the second estimateSkew argument as the helper defines it. The
        // returned value is passed through unchanged.
        return ImageUtils.estimateSkew(preprocessedImage, 0);
    }

    /** Calculate rotation angle of image
     * @param imageUri image url
     * @return Skew angle
     * @throws IOException Invalid image
     */
    @Deprecated
    public double CalcSkewImageFromUri(String imageUri) throws IOException {
        URL url = new URL(imageUri);
        URLConnection connection = url.openConnection();
        InputStream input = connection.getInputStream();
        return CalcSkewImage(ImageIO.read(input));
    }

    /** Image preprocessing
     * @param filePath image path
     * @param preprocessingFilter image preprocessing rules
     * @return image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public BufferedImage PreprocessImage(String filePath, PreprocessingFilter preprocessingFilter) {
        // If reading fails, the error is logged and bufferedImage stays null. The filter loop then
        // runs on null.
        BufferedImage bufferedImage = null;
        try {
            bufferedImage = ImageIO.read(new File(filePath));
        }
        catch (IOException e) {

            Logging.logError(ErrorMessages.openFileError);
            e.printStackTrace();
        }
        Logging.logStarted(LogMessages.preprocessFileMessage);
        // Filters run in the order they were added, and each one takes the previous filter's
        // output.
        for (PreprocessingFilter filter : preprocessingFilter.filters)
            bufferedImage = filter.apply(bufferedImage);
        Logging.logEnded(LogMessages.preprocessFileMessage);
        MeteredHelper.count(bufferedImage);

        return bufferedImage;
    }

    /** Image preprocessing
     * @param image image
     * @param preprocessingFilter image preprocessing rules
     * @return image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public BufferedImage PreprocessImage(BufferedImage image, PreprocessingFilter preprocessingFilter) {
        // The input is converted to RGB before filtering, which the file overload does not do.
        BufferedImage bufferedImage = ImageUtils.toRgb(image);
        Logging.logStarted(LogMessages.preprocessFileMessage);
        for (PreprocessingFilter filter : preprocessingFilter.filters)
            bufferedImage = filter.apply(bufferedImage);
        Logging.logEnded(LogMessages.preprocessFileMessage);
        MeteredHelper.count(bufferedImage);
        return bufferedImage;
    }

    /** TIFF image recognition
     * @param filePath image path
     * @param tiffRecognitionSettings recognition settings
     * @return array of recognition results
     * @throws Exception Invalid file
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public ArrayList<RecognitionResult> RecognizeTiff(String filePath, DocumentRecognitionSettings tiffRecognitionSettings) throws Exception {

        ArrayList<RecognitionResult> results = new ArrayList<>();
        RecognitionSettings recognitionSettings = new RecognitionSettings(tiffRecognitionSettings);
        Logging.logStarted(LogMessages.readImageDataMessage);
        // The page range is applied while loading, so only the selected pages are decoded and
        // recognized.
        ArrayList<BufferedImage> images = TiffPageLoader.loadPages(filePath, tiffRecognitionSettings.getStartPage(), tiffRecognitionSettings.getPagesNumber());
        Logging.logEnded(LogMessages.readImageDataMessage);

        try {
            int page = 0;
            for (BufferedImage image : images) {
				results.add(RecognizePage(image,recognitionSettings));
            }
        } catch (Exception e) {
            Logging.logError(ErrorMessages.readFileError);
            throw new Exception("Error loading TIFF image. Visit our forum to leave a comment https://forum.example/c/ocr/16");
        }

        return results;
    }

    /** PDF document recognition
     * @param filePath pdf file path
     * @param documentRecognitionSettings pdf recognition settings
     * @return array of recognition results
     */
    @Deprecated
    public ArrayList<RecognitionResult> RecognizePdf(String filePath, DocumentRecognitionSettings documentRecognitionSettings) {
        ArrayList<RecognitionResult> recognitionResults = new AsposeOCRPdf().RecognizePdf(filePath, documentRecognitionSettings);
        // A null result is logged but still returned, so callers must handle null.
        if (recognitionResults == null)
            Logging.logError(ErrorMessages.recognitionError);
        return recognitionResults;
    }

	/** Image recognition in fast mode
	 * @param filePath image path
	 * @return recognized text
	 * @throws IOException Invalid image
	 */
	@Deprecated
	public String RecognizePageFast(String filePath) throws IOException {
		ImageRecognizer imageRecognizer = new ImageRecognizer();
		BufferedImage image = ImageIO.read(new File(filePath));
		// A null settings object is passed here. The preprocessed image is kept inside the
		// recognizer, which is why the return value is ignored.
		imageRecognizer.preprocessImage(image, null);
		String pageResult = imageRecognizer.recognizeToString();
		// count
		if (pageResult != null && !pageResult.isEmpty()) {
			MeteredHelper.count(image);
		}
		// The recognizer is reset after use, so each call starts from a fresh state.
		imageRecognizer.reset();
		return pageResult;
	}

    /** Image recognition
     * @param filePath image path
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizePage(String filePath) throws IOException {
        return RecognizePage(filePath, true);
    }

    /** Image recognition
     * @param filePath image path
     * @param autoSkew calculate skew
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizePage(String filePath, boolean autoSkew) throws IOException {
        Pair<BufferedImage, Integer> loadedImage = ImageUtils.loadImageWithDpi(filePath);
        return RecognizePage(loadedImage.key, autoSkew);
    }
    /** Image recognition
     * @param filePath image path
     * @param recognitionAreas areas for recognition
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */

    @Deprecated
    public String RecognizePage(String filePath, ArrayList<Rectangle> recognitionAreas) throws IOException {
        Pair<BufferedImage, Integer> loadedImage = ImageUtils.loadImageWithDpi(filePath);
        return RecognizePage(loadedImage.key, recognitionAreas);
    }

    /** Image recognition
     * @param filePath image path
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizePage(String filePath, RecognitionSettings recognitionSettings) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.configure(recognitionSettings);
        Pair<BufferedImage, Integer> loadedImage = ImageUtils.loadImageWithDpi(filePath);
        BufferedImage image = loadedImage.key;
        image = imageRecognizer.preprocessImage(image, recognitionSettings);
        RecognitionResult pageResult = imageRecognizer.recognize(recognitionSettings);
		// This dereferences pageResult before the null check below, so that check cannot catch a
		// null result here.
		pageResult.addSettingsWarnings(recognitionSettings, false);
        imageRecognizer.reset();

        // count
        if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
            MeteredHelper.count(loadedImage.key);
        }
        // The result gets the unprocessed loaded image and its DPI, not the preprocessed image,
        // even though preprocessing reassigned the local variable.
        pageResult.sourceImage = loadedImage.key;
        pageResult.resolution = loadedImage.value;

        return pageResult;
    }

    /** Document recognition
     * @param filePath image path
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeReceipt(String filePath, ReceiptRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        RecognitionResult pageResult = RecognizePage(filePath, simpleSettings);
        pageResult.recognitionLinesResult = ImageRecognizer.mergeLines(pageResult.recognitionLinesResult);
        // The merged lines replace the per-line output. Text and area lists are rebuilt together
        // so each rectangle stays at the same index as its text.
        pageResult.recognitionText = ""; // reset - in the cycle we get merged lines
        pageResult.recognitionAreasRectangles.clear();
        pageResult.recognitionAreasText.clear();

        for (RecognitionResult.LinesResult line : pageResult.recognitionLinesResult) {
            // Each merged line gets a trailing newline, so non-empty text always ends with "\n".
            pageResult.recognitionText += line.textInLine + "\n";
            pageResult.recognitionAreasRectangles.add(line.line);
            pageResult.recognitionAreasText.add(line.textInLine);
        }

        // The trial truncation runs after the rebuild, so it applies to the merged text and areas
        // rather than the raw lines.
        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(pageResult);
        }

        return pageResult;
    }
    /** Document recognition
     * @param filePath image path
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeInvoice(String filePath, InvoiceRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        RecognitionResult pageResult = RecognizePage(filePath, simpleSettings);
        pageResult.recognitionLinesResult = ImageRecognizer.mergeLines(pageResult.recognitionLinesResult);
        pageResult.recognitionText = ""; // reset - in the cycle we get merged lines
        pageResult.recognitionAreasRectangles.clear();
        pageResult.recognitionAreasText.clear();

        for (RecognitionResult.LinesResult line : pageResult.recognitionLinesResult) {
            pageResult.recognitionText += line.textInLine + "\n";
            pageResult.recognitionAreasRectangles.add(line.line);
            pageResult.recognitionAreasText.add(line.textInLine);
        }

        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(pageResult);
        }

        return pageResult;
    }
    /** ID document recognition
     * @param filePath image path
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeIDCard(String filePath, IDCardRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        PreprocessingFilter filter = new PreprocessingFilter();

        // The ID-card preset replaces any preprocessing filters in the passed settings with a
        // single 2x scale. The BufferedImage overload also adds contrast correction.
        filter.add(PreprocessingFilter.Scale(2.0f));

        simpleSettings.setPreprocessingFilters(filter);

        RecognitionResult pageResult = RecognizePage(filePath, simpleSettings);

        return pageResult;
    }
    /** Car plate recognition
     * @param filePath image path
     * @param carPlateRecognitionSettings car plate recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeCarPlate(String filePath, CarPlateRecognitionSettings carPlateRecognitionSettings) throws IOException {
        RecognitionSettings recognitionSettings = new RecognitionSettings(carPlateRecognitionSettings);
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.configure(recognitionSettings);
        Pair<BufferedImage, Integer> loadedImage = ImageUtils.loadImageWithDpi(filePath);
        BufferedImage image = loadedImage.key;
        image = imageRecognizer.preprocessImage(image, recognitionSettings);
        RecognitionResult pageResult = imageRecognizer.recognizeCurved(recognitionSettings);
		pageResult.addSettingsWarnings(recognitionSettings, false);
        imageRecognizer.reset();

        // count
        if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
            MeteredHelper.count(loadedImage.key);
        }
        pageResult.sourceImage = loadedImage.key;
        pageResult.resolution = loadedImage.value;

        return pageResult;
    }

    /** Passport recognition
     * @param filePath image path
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizePassport(String filePath, PassportRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        PreprocessingFilter filter = new PreprocessingFilter();

        filter.add(PreprocessingFilter.Scale(2.0f));

        simpleSettings.setPreprocessingFilters(filter);

        RecognitionResult pageResult = RecognizePage(filePath, simpleSettings);

        return pageResult;
    }

    /** Image recognition
     * @param filePath image path
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizeLine(String filePath) throws IOException {
        return RecognizeLine(ImageIO.read(new File(filePath)));
    }

    /** Image recognition
     * @param bufferedImage image
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizePage(BufferedImage bufferedImage) throws IOException {
        return RecognizePage(bufferedImage, true);
    }

    /** Image recognition
     * @param bufferedImage image
     * @param autoSkew calculate skew
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizePage(BufferedImage bufferedImage, boolean autoSkew) throws IOException {
        RecognitionSettings settings = new RecognitionSettings();
        settings.setAutoSkew(autoSkew);
        return RecognizePage(bufferedImage, settings).recognitionText;
    }

    /** Image recognition
     * @param bufferedImage image
     * @param recognitionAreas areas for recognition
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizePage(BufferedImage bufferedImage, ArrayList<Rectangle> recognitionAreas) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        RecognitionSettings settings = new RecognitionSettings();
        settings.setRecognitionAreas(recognitionAreas);
        // Preprocessing gets fresh default settings. Only the recognize step sees the caller's
        // areas.
        imageRecognizer.preprocessImage(bufferedImage, new RecognitionSettings());
        RecognitionResult recognitionResult = imageRecognizer.recognize(settings);
        imageRecognizer.reset();
        if (recognitionResult != null) {
            // count
            if (!recognitionResult.recognitionText.isEmpty()) {
                MeteredHelper.count(bufferedImage);
            }
                
            return recognitionResult.recognitionText;
        }
        // An empty string is returned when recognition produced no result object.
        return "";
    }

    /** Image recognition
     * @param bufferedImage image
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizePage(BufferedImage bufferedImage, RecognitionSettings recognitionSettings) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.configure(recognitionSettings);
        imageRecognizer.preprocessImage(bufferedImage, recognitionSettings);
        RecognitionResult pageResult = imageRecognizer.recognize(recognitionSettings);
		pageResult.addSettingsWarnings(recognitionSettings, false);
        imageRecognizer.reset();

        // count
        if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
            MeteredHelper.count(bufferedImage);
        }

        pageResult.sourceImage = bufferedImage;

        return pageResult;
    }

    /** Car plate recognition
     * @param bufferedImage image
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeCarPlate(BufferedImage bufferedImage, CarPlateRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.configure(simpleSettings);

        imageRecognizer.preprocessImage(bufferedImage, simpleSettings);
        RecognitionResult pageResult = imageRecognizer.recognizeCurved(simpleSettings);
		pageResult.addSettingsWarnings(simpleSettings, false);
        imageRecognizer.reset();

        // count
        if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
            MeteredHelper.count(bufferedImage);
        }

        pageResult.sourceImage = bufferedImage;

        return pageResult;
    }

    /** ID document recognition
     * @param bufferedImage image
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeIDCard(BufferedImage bufferedImage, IDCardRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        PreprocessingFilter filter = new PreprocessingFilter();

        filter.add(PreprocessingFilter.Scale(2.0f));
        filter.add(PreprocessingFilter.ContrastCorrection());

        simpleSettings.setPreprocessingFilters(filter);

        RecognitionResult pageResult = RecognizePage(bufferedImage, simpleSettings);

        return pageResult;
    }

    /** Document recognition
     * @param bufferedImage image
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeInvoice(BufferedImage bufferedImage, InvoiceRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        RecognitionResult pageResult = RecognizePage(bufferedImage, simpleSettings);
        pageResult.recognitionLinesResult = ImageRecognizer.mergeLines(pageResult.recognitionLinesResult);
        pageResult.recognitionText = ""; // reset - in the cycle we get merged lines
        pageResult.recognitionAreasRectangles.clear();
        pageResult.recognitionAreasText.clear();

        for (RecognitionResult.LinesResult line : pageResult.recognitionLinesResult) {
            pageResult.recognitionText += line.textInLine + "\n";
            pageResult.recognitionAreasRectangles.add(line.line);
            pageResult.recognitionAreasText.add(line.textInLine);
        }

        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(pageResult);
        }

        return pageResult;
    }

    /** Passport recognition
     * @param bufferedImage image
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizePassport(BufferedImage bufferedImage, PassportRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        PreprocessingFilter filter = new PreprocessingFilter();

        filter.add(PreprocessingFilter.Scale(2.0f));
        filter.add(PreprocessingFilter.ContrastCorrection());

        simpleSettings.setPreprocessingFilters(filter);

        RecognitionResult pageResult = RecognizePage(bufferedImage, simpleSettings);

        return pageResult;
    }
    /** Document recognition
     * @param bufferedImage image
     * @param recognitionSettings recognition settings
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizeReceipt(BufferedImage bufferedImage, ReceiptRecognitionSettings recognitionSettings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(recognitionSettings);
        RecognitionResult pageResult = RecognizePage(bufferedImage, simpleSettings);
        pageResult.recognitionLinesResult = ImageRecognizer.mergeLines(pageResult.recognitionLinesResult);
        pageResult.recognitionText = ""; // reset - in the cycle we get merged lines
        pageResult.recognitionAreasRectangles.clear();
        pageResult.recognitionAreasText.clear();

        for (RecognitionResult.LinesResult line : pageResult.recognitionLinesResult) {
            pageResult.recognitionText += line.textInLine + "\n";
            pageResult.recognitionAreasRectangles.add(line.line);
            pageResult.recognitionAreasText.add(line.textInLine);
        }

        if (!License.isValid()) {
            TrialLicenseTruncator.applyTrialLimit(pageResult);
        }

        return pageResult;
    }

    /** TIFF image recognition
     * @param inputStream stream
     * @param tiffRecognitionSettings recognition settings
     * @return array of recognition results
     * @throws Exception Invalid file
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public ArrayList<RecognitionResult> RecognizeTiff(InputStream inputStream, DocumentRecognitionSettings tiffRecognitionSettings) throws Exception {
        ArrayList<RecognitionResult> results = new ArrayList<RecognitionResult>();
        RecognitionSettings recognitionSettings = new RecognitionSettings(tiffRecognitionSettings);
        ArrayList<BufferedImage> images = TiffPageLoader.loadPages(inputStream, tiffRecognitionSettings.getStartPage(), tiffRecognitionSettings.getPagesNumber());
        try {
            int page = 0;
            for (BufferedImage image : images) {
				results.add(RecognizePage(image,recognitionSettings));
            }
        } catch (Exception e) {
            Logging.logError(ErrorMessages.readFileError);
            throw new Exception("Error loading TIFF image. Visit our forum to leave a comment https://forum.example/c/ocr/16");
        }

        return results;
    }

    /** PDF document recognition
     * @param inputStream stream
     * @param documentRecognitionSettings pdf recognition settings
     * @return array of recognition results
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public ArrayList<RecognitionResult> RecognizePdf(InputStream inputStream, DocumentRecognitionSettings documentRecognitionSettings) {
        return new AsposeOCRPdf().RecognizePdf(inputStream, documentRecognitionSettings);
    }

    /** Image recognition
     * @param bufferedImage image
     * @return recognized text
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizeLine(BufferedImage bufferedImage) {
        RecognitionSettings settings = new RecognitionSettings();
        settings.setRecognizeSingleLine(true);
        try {
            return RecognizePage(bufferedImage, settings).recognitionText;
        } catch (IOException e) {
            Logging.logError(ErrorMessages.recognitionError);
        }
        // Reached only when the page call throws IOException. In that case the method returns
        // null, not an empty string.
        return null;
    }

    /** Multiple image recognition
     * @param path path to images
     * @param recognitionSettings recognition settings
     * @return array of recognition results
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public ArrayList<RecognitionResult> RecognizeMultiplePages(String path, RecognitionSettings recognitionSettings) throws IOException {
        ArrayList<RecognitionResult> listOfRecognitionResults;

        File file = new File(path);
        // The zip check looks only at the ".zip" suffix and runs before the directory check, so a
        // folder whose name ends in ".zip" is opened as an archive.
        if (path.endsWith(".zip")) {
            listOfRecognitionResults = new ArrayList<>();
            int count = 0;
            boolean showLimitReachedWarning = false;
            try (ZipFile zipFile = new ZipFile(path)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while(entries.hasMoreElements()){
                    ZipEntry entry = entries.nextElement();
                    if(entry.isDirectory()) continue;
                    // At most 20 non-directory entries are recognized. The warning flag is set
                    // only when a 21st file entry is actually reached, so an archive of exactly 20
                    // files gets no warning.
                    if (count == 20) {
                        showLimitReachedWarning = true;
                        break;
                    }
                    Pair<BufferedImage, Integer> loadedImage = ImageUtils.loadImageWithDpi(zipFile.getInputStream(entry));
                    RecognitionResult result = RecognizePage(loadedImage.key, recognitionSettings);
					result.sourceImage = loadedImage.key;
					result.resolution = loadedImage.value;
					listOfRecognitionResults.add(result);
                    count++;
                }
                // The limit warning goes onto every result after the loop ends, because the
                // overflow is known only once iteration stops.
                for(RecognitionResult res : listOfRecognitionResults)
					res.addImageLimitWarning(showLimitReachedWarning);
            }
        } else if (file.isDirectory()) {
            File directory = new File(path);
            File[] fList = directory.listFiles();
            // An empty or unreadable directory throws FileNotFoundException rather than returning
            // an empty list.
            if (fList == null || fList.length == 0) throw new FileNotFoundException();
            listOfRecognitionResults = new ArrayList<>();
            // The first 20 listing entries are examined, and subdirectories among them use up
            // slots. A folder with 5 subfolders and 20 images therefore recognizes only 15 images.
            for (int i = 0; i < fList.length && i < 20; i++) {
                if (fList[i].isFile()) {
					listOfRecognitionResults.add(RecognizePage(fList[i].getCanonicalPath(), recognitionSettings));
                }
            }
            for(RecognitionResult res : listOfRecognitionResults)
				res.addImageLimitWarning(fList.length > 20 ? true : false);
        } else {
            Logging.logError(ErrorMessages.invalidPathError);
            throw new RuntimeException("Not correct path. The path must end with the name of the .zip archive or folder with images. Subfolders and nested archives are not supported");
        }
        return listOfRecognitionResults;
    }

    /** Multiple image recognition
     * @param imagePaths path to images
     * @param recognitionSettings recognition settings
     * @return array of recognition results
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public ArrayList<RecognitionResult> RecognizeMultiplePages(ArrayList<String> imagePaths, RecognitionSettings recognitionSettings) throws IOException {
        ArrayList<RecognitionResult> listOfRecognitionResults;
            listOfRecognitionResults = new ArrayList<>(imagePaths.size());
            // Paths that are not regular files are skipped but still count toward the 20-item
            // bound.
            for (int i = 0; i < imagePaths.size() && i < 20; i++) {
                File file = new File(imagePaths.get(i));
                if (file.isFile()) {
					listOfRecognitionResults.add(RecognizePage(file.getCanonicalPath(), recognitionSettings));
                }
            }
            for(RecognitionResult res : listOfRecognitionResults)
				res.addImageLimitWarning((imagePaths.size()) >= 20 ? true : false);

        return listOfRecognitionResults;
    }

    /** Image recognition
     * @param imageUri image url
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public String RecognizePageFromUri(String imageUri) throws IOException {
        return RecognizePageFromUri(imageUri, new RecognitionSettings()).recognitionText;
    }

    /** Image recognition
     * @param imageUri image url
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizePageFromUri(String imageUri, RecognitionSettings recognitionSettings) throws IOException {      
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.configure(recognitionSettings);
        Pair<BufferedImage, Integer> loadedImage;
        try {
            URL url = new URL(imageUri);
            URLConnection connection = url.openConnection();
            InputStream input = connection.getInputStream();
            loadedImage = ImageUtils.loadImageWithDpi(input);
        } catch (Exception e) {
            Logging.logError(ErrorMessages.readFileError);
            throw e;
        }
        BufferedImage image = loadedImage.key;
        image = imageRecognizer.preprocessImage(image, recognitionSettings);
        RecognitionResult pageResult = imageRecognizer.recognize(recognitionSettings);
		pageResult.addSettingsWarnings(recognitionSettings, false);
        imageRecognizer.reset();

        // count
        if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
            MeteredHelper.count(loadedImage.key);
        }

        pageResult.sourceImage = loadedImage.key;
        pageResult.resolution = loadedImage.value;

        return pageResult;
    }

    /** Image recognition
     * @param scan0 bitmap data
     * @param width image width
     * @param height image height
     * @param stride length of one line in bitmap
     * @return recognized text
     * @throws IOException Invalid image
     * @deprecated Replaced by {@link  #Recognize(OcrInput, RecognitionSettings) }
     */
    @Deprecated
    public RecognitionResult RecognizePage(int[] scan0, int width, int height, int stride, RecognitionSettings recognitionSettings) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.configure(recognitionSettings);
        imageRecognizer.loadAndPreprocess(scan0, width, height, stride, recognitionSettings);
        RecognitionResult pageResult = imageRecognizer.recognize(recognitionSettings);
		pageResult.addSettingsWarnings(recognitionSettings, false);

        // count
        if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
            MeteredHelper.count(imageRecognizer.getProcessedImage());
        }

        // For raw pixel input there is no source image, so the processed image is stored instead.
        // It must be read before reset().
        pageResult.sourceImage = imageRecognizer.getProcessedImage();

        imageRecognizer.reset();

        return pageResult;
    }


    /** Search for a text fragment in an image
     * @param filepath image path
     * @param term text fragment to find
     * @param settings recognition settings
     * @return true - text found, false - not found
     */
    public boolean ImageHasText(String filepath, String term, RecognitionSettings settings, boolean ignoreCase ) {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        String recognizedText = "";
        imageRecognizer.configure(settings);
        try {
            BufferedImage image = ImageIO.read(new File(filepath));
            imageRecognizer.preprocessImage(image, settings);
            RecognitionResult pageResult = imageRecognizer.recognize(settings);
            imageRecognizer.reset();

            // count
            if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
                MeteredHelper.count(image);
            }
            // If the read fails, recognizedText stays "" and the term is left uncompared. With
            // ignoreCase, the term is lowercased only on success.
            recognizedText = pageResult.recognitionText;
            recognizedText = ignoreCase ? recognizedText.toLowerCase() : recognizedText;
            term = ignoreCase ? term.toLowerCase() : term;
        } catch (IOException e) {
            Logging.logError(ErrorMessages.recognitionError);
            e.printStackTrace();
        }
        // An empty term always matches, even when reading failed.
        return recognizedText.contains(term);
    }

    public boolean ImageHasText(String filepath, String term, RecognitionSettings settings) {
    	return ImageHasText(filepath, term, settings, true);
    }

    public boolean ImageHasText(String filepath, String term) {
    	return ImageHasText(filepath, term, new RecognitionSettings(), true);
    }

    /** Image text regex
     * @param filepath image path
     * @param regex text fragment to find
     * @param settings recognition settings
     * @return true - text found, false - not found
     */
    public boolean ImageHasText(String filepath, Pattern regex, RecognitionSettings settings) {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        String recognizedText = "";
        imageRecognizer.configure(settings);
        try {
            BufferedImage image = ImageIO.read(new File(filepath));
            imageRecognizer.preprocessImage(image, settings);
            RecognitionResult pageResult = imageRecognizer.recognize(settings);
            imageRecognizer.reset();

            // count
            if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
                MeteredHelper.count(image);
            }
            recognizedText = pageResult.recognitionText;
        } catch (IOException e) {
            Logging.logError(ErrorMessages.recognitionError);
            e.printStackTrace();
        }
        // If the read failed, the regex is matched against "", so patterns that match empty input
        // still return true.
        return regex.matcher(recognizedText).find();
    }

    public boolean ImageHasText(String filepath, Pattern regex) {
        return ImageHasText(filepath, regex, new RecognitionSettings());
    }

    /** Compare two images on similarity
     * @param filepath first image path
     * @param filepath1 second image path
     * @param settings recognition settings
     * @return true - similar, false - not similar
     */
    public boolean CompareImageTexts(String filepath, String filepath1, RecognitionSettings settings, boolean ignoreCase) {
        float diff = ImageTextDiff(filepath, filepath1, settings, ignoreCase);
        // Texts count as similar only when more than 90% alike. For example, 95 of 100 characters
        // matching gives 0.95, which passes.
        return (diff > 0.9);
    }

    public boolean CompareImageTexts(String filepath, String filepath1, RecognitionSettings settings) {
        return CompareImageTexts(filepath, filepath1, settings, true);
    }

    public boolean CompareImageTexts(String filepath, String filepath1) {
        return CompareImageTexts(filepath, filepath1, new RecognitionSettings(), true);
    }

    /** Compare two images on similarity
     * @param filepath first image path
     * @param filepath1 second image path
     * @param settings recognition settings
     * @return similarity level
     */
    public float ImageTextDiff(String filepath, String filepath1, RecognitionSettings settings, boolean ignoreCase) {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        String recognizedText1 = "";
        String recognizedText2 = "";
        imageRecognizer.configure(settings);
        try {
            BufferedImage image = ImageIO.read(new File(filepath));
            image = imageRecognizer.preprocessImage(image, settings);
            RecognitionResult pageResult = imageRecognizer.recognize(settings);
            imageRecognizer.reset();

            recognizedText1 = ignoreCase ? pageResult.recognitionText.toLowerCase() : pageResult.recognitionText;

            // Both images share one recognizer, so it is reset between them.
            image = ImageIO.read(new File(filepath1));
            imageRecognizer.preprocessImage(image, settings);
            pageResult = imageRecognizer.recognize(settings);
            imageRecognizer.reset();

            recognizedText2 = ignoreCase ? pageResult.recognitionText.toLowerCase() : pageResult.recognitionText;

            // count
            if (pageResult != null && !pageResult.recognitionText.isEmpty()) {
                MeteredHelper.count(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // maxLen is the longer of the two text lengths. For "abcd" against "abed", the distance is
        // 1 and maxLen is 4, so the result is 0.75. If both texts are empty, the division is 0/0
        // and gives NaN, which CompareImageTexts treats as not similar.
        int maxLen = Math.max(recognizedText1.length(), recognizedText2.length());
        return 1 - (float) EditDistance.boundedEditDistance(recognizedText1, recognizedText2, maxLen) / maxLen;
    }

    public float ImageTextDiff(String filepath, String filepath1, RecognitionSettings settings) {
        return ImageTextDiff(filepath, filepath1, settings, true);
    }

    public float ImageTextDiff(String filepath, String filepath1) {
        return ImageTextDiff(filepath, filepath1, new RecognitionSettings(), true);
    }
    
    /** Get areas of text
     * @param filepath image path
     * @param areaMode areas drawing mode
     * @param getFirst flag: first or last
     * @return areas
     * @throws IOException Invalid image
     */
    @Deprecated
    public ArrayList<Rectangle> getTextAreas(String filepath, AreasType areaMode, boolean getFirst) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        BufferedImage image = ImageIO.read(new File(filepath));
        imageRecognizer.preprocessImage(image, new RecognitionSettings());
        ArrayList<Rectangle> areas = imageRecognizer.getAreas(areaMode, getFirst);

        // count
        if (areas != null && areas.size() != 0) {
            MeteredHelper.count(image);
        }

        return areas;
    }

    /** Get areas of text
     * @param image image
     * @param areaMode areas drawing mode
     * @param getFirst flag: first or last
     * @return areas
     * @throws IOException Invalid image
     */
    @Deprecated
    public ArrayList<Rectangle> getTextAreas(BufferedImage image, AreasType areaMode, boolean getFirst) throws IOException {
        ImageRecognizer imageRecognizer = new ImageRecognizer();
        imageRecognizer.preprocessImage(image, new RecognitionSettings());
        ArrayList<Rectangle> areas = imageRecognizer.getAreas(areaMode, getFirst);

        // count
        if (areas != null && areas.size() != 0) {
            MeteredHelper.count(image);
        }

        return areas;
    }

    /** Saving document data and text
     * @param filePath file path
     * @param format file format
     * @param results recognition results
     */
    public static void SaveMultipageDocument(String filePath, Format format, ArrayList<RecognitionResult> results) {
        RecognitionResult.saveResults(filePath, format, results);
    }
    
    /** Saving document data and text
     * @param filePath file path
     * @param format file format
     * @param results recognition results
     * @param language spell check language
     */
    public static void SaveMultipageDocument(String filePath, Format format, ArrayList<RecognitionResult> results, SpellCheckLanguage language) {
        RecognitionResult.saveWithSpellCheck(filePath, format, results, language);
    }
    
    /** Spell check
     * @param text text to check
     * @param language expected language
     * @return corrected text
     */
    public String CorrectSpelling(String text, SpellCheckLanguage language) {
        return SpellCheckHelper.correctText(text, language);
    }

    /** Spell check with custom dictionary
     * @param text text to check
     * @param language expected language
     * @param customDicPath custom dictionary
     * @return corrected text
     */
    public String CorrectSpelling(String text, SpellCheckLanguage language, String customDicPath) {
        // The custom dictionary is loaded through a static helper before correction runs.
        SpellCheckHelper.setDictionaryPath(customDicPath);
        return SpellCheckHelper.correctText(text, language);
    }

    public ArrayList<RecognitionResult> Recognize(OcrInput inputData, RecognitionSettings settings) throws IOException {
        RecognitionContext context = new RecognitionContext();
        InputProcessor<RecognitionResult> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, settings, context, new FullRecognizer());
        return inputProcessor.results;
    }

    public ArrayList<RecognitionResult> RecognizeStreetPhoto(OcrInput inputData) throws IOException {
        RecognitionContext context = new RecognitionContext();
        InputProcessor<RecognitionResult> inputProcessor = new InputProcessor<>();
        // Disabling the context here and in RecognizeCharacters sets up a single-image pass with
        // no deskewing.
        context.enabled = false;
        RecognitionSettings settings = new RecognitionSettings();
        settings.setAutoSkew(false);
        inputProcessor.processInput(inputData, settings, context, new SingleImageRecognizer());
        return inputProcessor.results;
    }

    public ArrayList<String> RecognizeFast(OcrInput inputData) throws IOException {
        RecognitionContext context = new RecognitionContext();
        InputProcessor<String> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, null, context, new TextRecognizer());
        return inputProcessor.results;
    }
    
    public ArrayList<RecognitionResult> RecognizeReceipt(OcrInput inputData, ReceiptRecognitionSettings settings) throws IOException {
        RecognitionContext context = new RecognitionContext();
        RecognitionSettings simpleSettings = new RecognitionSettings(settings);
        InputProcessor<RecognitionResult> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, simpleSettings, context, new ResultPostProcessor());
        return inputProcessor.results;
    }

    public ArrayList<RecognitionResult> RecognizeInvoice(OcrInput inputData, InvoiceRecognitionSettings settings) throws IOException {
        // Invoices share the receipt pipeline. The settings are passed on as
        // ReceiptRecognitionSettings.
        return RecognizeReceipt(inputData, settings);
    }

    public ArrayList<RecognitionResult> RecognizeIDCard(OcrInput inputData, IDCardRecognitionSettings settings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(settings);
        PreprocessingFilter filter = new PreprocessingFilter();

        filter.add(PreprocessingFilter.Scale(2.0f));
        simpleSettings.setPreprocessingFilters(filter);

        return Recognize(inputData, simpleSettings);
    }

    public ArrayList<RecognitionResult> RecognizeCarPlate(OcrInput inputData, CarPlateRecognitionSettings settings) throws IOException {
        RecognitionContext context = new RecognitionContext();
        RecognitionSettings simpleSettings = new RecognitionSettings(settings);
        InputProcessor<RecognitionResult> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, simpleSettings, context, new AreasRecognizer());
        return inputProcessor.results;
    }

    public ArrayList<RecognitionResult> RecognizePassport(OcrInput inputData, PassportRecognitionSettings settings) throws IOException {
        RecognitionSettings simpleSettings = new RecognitionSettings(settings);
        PreprocessingFilter filter = new PreprocessingFilter();

        filter.add(PreprocessingFilter.Scale(2.0f));
        simpleSettings.setPreprocessingFilters(filter);

        return Recognize(inputData, simpleSettings);
    }

    public ArrayList<SkewOutput> CalculateSkew(OcrInput inputData) throws IOException {
        // Skew detection and rectangle detection use a context created with false, and pass null
        // settings.
        RecognitionContext context = new RecognitionContext(false);
        InputProcessor<SkewOutput> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, null, context, new SkewDetectionStep());
        return inputProcessor.results;
    }

    public ArrayList<RectangleOutput> DetectRectangles(OcrInput inputData, AreasType areasDetectionType, boolean getFirst) throws IOException {
        RecognitionContext context = new RecognitionContext(false);
        context.areasType = areasDetectionType;
        // getFirst travels to the rectangle handler through the context's optionFlag field.
        context.optionFlag = getFirst;
        InputProcessor<RectangleOutput> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, null, context, new RectangleHandler());
        return inputProcessor.results;
    }

    public ArrayList<CharacterRecognitionResult> RecognizeCharacters(OcrInput inputData, DetectAreasMode areasDetector, Language language) {
        RecognitionSettings settings = new RecognitionSettings();
        settings.setAutoSkew(false);
        settings.setDetectAreasMode(areasDetector);
        settings.setLanguage(language);

        RecognitionContext context = new RecognitionContext();
        context.enabled = false;
        InputProcessor<CharacterRecognitionResult> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, settings, context, new CharacterRecognitionStep());

        return inputProcessor.results;
    }

    public ArrayList<CharacterRecognitionResult> RecognizeCharacters(OcrInput inputData) {
        RecognitionSettings settings = new RecognitionSettings();
        settings.setAutoSkew(false);
        // This overload defaults to document area detection with no language.
        settings.setDetectAreasMode(DetectAreasMode.DOCUMENT);
        settings.setLanguage(Language.None);

        RecognitionContext context = new RecognitionContext();
        context.enabled = false;
        InputProcessor<CharacterRecognitionResult> inputProcessor = new InputProcessor<>();
        inputProcessor.processInput(inputData, settings, context, new CharacterRecognitionStep());

        return inputProcessor.results;
    }
}
