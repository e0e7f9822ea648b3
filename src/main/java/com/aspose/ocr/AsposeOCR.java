package com.aspose.ocr;

import com.aspose.ocr.gpu.License;

import com.aspose.ocr.SpellCheck.SpellCheckLanguage;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
* The main OCR class.
*/


public class AsposeOCR implements AutoCloseable {

    /**
     * Stays null when the constructor's setup throws, so every call that passes it on must cope
     * with a null session.
     */
    private OcrSessionSingltone session = null;

    /**
    * Initializes OCR engine.
    */
    public AsposeOCR() {
        
        // Setup failures are swallowed, so construction never throws; the instance is left with no
        // session and an empty model path.
        try {
            ModelResources.localPath = ModelResources.resolveDownloadDirectory();
            session = new OcrSessionSingltone();
        } catch (Exception ex) {
            // Clears the path so that a half-resolved download directory is not kept after a
            // failed setup.
            ModelResources.localPath = "";
        }
    }
   
    /**
     * Check that input image has defined text.
     * @param filePath Source image path.
     * @param text Text to verify.
     * @param recognitionSettings Recognition settings.
     * @param ignoreCase whether text comparison should be case-insensitive. 
     * @return A boolean value; true if text exists, otherwise False.
     */
    public boolean ImageHasText(String filePath, String text, RecognitionSettings recognitionSettings, boolean ignoreCase) {
        // Starts empty so that a read or recognition failure still reaches the final check;
        // "".contains(text) is true only when text is empty.
        String value = "";
        PageRecognizer pageRecognizer = new PageRecognizer();
        RecognitionSettings recogSettings = pageRecognizer.withDefaults(recognitionSettings);
        try {
            // ImageIO.read returns null for an unreadable format instead of throwing, and the null
            // image is passed straight to preprocessing.
            BufferedImage inputImage = ImageIO.read(new File(filePath));
            RecognitionContext recognitionSession = new RecognitionContext(this.session, recogSettings);
            pageRecognizer.preprocessImage(inputImage, recogSettings,recognitionSession, false);
            RecognitionResult result = pageRecognizer.recognize(recogSettings, recognitionSession);
            // Resets the recognizer after each page so that state from this image does not carry
            // into a later use.
            pageRecognizer.reset();
            // Counting happens only when recognition produced some text, so empty results are not
            // metered.
            if (result != null && !result.recognitionText.isEmpty())
                com.aspose.ocr.metered.MeteredHelper.count(inputImage);
            // Both sides are lowercased only in ignore-case mode; the search text is changed only
            // after recognition succeeds.
            if (result != null)
                value = ignoreCase ? result.recognitionText.toLowerCase()  : result.recognitionText;
            text = ignoreCase ? text.toLowerCase() : text;           
        } catch (IOException | AsposeOCRException e) {
            Logging.logError(ErrorMessages.ImageReadFailed);
        }        
        return value.contains(text);
    }
    
    /**
     * Defaults to a case-insensitive comparison.
     */
    public boolean ImageHasText(String filePath, String text, RecognitionSettings recognitionSettings) {
        return this.ImageHasText(filePath, text, recognitionSettings, true);
    }
    
    public boolean ImageHasText(String filePath, String text) {
        return this.ImageHasText(filePath, text, new RecognitionSettings());
    }
    
        
    /**
     * Check that input image has defined text.
     * @param filePath Source image path.
     * @param regex Regular expression to verify.
     * @param recognitionSettings Recognition settings.
     * @return A boolean value; true if text exists, otherwise False.
     */
    public boolean ImageHasText(String filePath, Pattern regex, RecognitionSettings recognitionSettings) {
        // On failure the regex is matched against an empty string, so a pattern that can match
        // empty input still returns true.
        String value = "";
        PageRecognizer pageRecognizer = new PageRecognizer();
        RecognitionSettings recogSettings = pageRecognizer.withDefaults(recognitionSettings);
        try {
            BufferedImage inputImage = ImageIO.read(new File(filePath));
            RecognitionContext recognitionSession = new RecognitionContext(this.session, recogSettings);
            pageRecognizer.preprocessImage(inputImage, recogSettings,recognitionSession, false);
            RecognitionResult result = pageRecognizer.recognize(recogSettings, recognitionSession);
            pageRecognizer.reset();
            if (result != null && !result.recognitionText.isEmpty())
                com.aspose.ocr.metered.MeteredHelper.count(inputImage);
            if (result != null)
                value = result.recognitionText;          
        } catch (IOException | AsposeOCRException e) {
            Logging.logError(ErrorMessages.ImageReadFailed);
        }        
        return regex.matcher(value).find();
    }

    public boolean ImageHasText(String filePath, Pattern regex) {
        return this.ImageHasText(filePath, regex, new RecognitionSettings());
    }
    
    /**
     * Compares two image's texts and indicates if an image's texts are similar.
     * @param file1 Path to image one.
     * @param file2 Path to image two.
     * @param recognitionSettings Recognition settings.
     * @param ignoreCase whether text comparison should be case-insensitive.
     * @return A boolean value; true if texts are equal, otherwise False.
     */
    public boolean CompareImageTexts(String file1, String file2, RecognitionSettings recognitionSettings, boolean ignoreCase) {        
        // The similarity must be strictly above 0.9; for example, 1 edit in 10 characters gives
        // exactly 0.9 and does not count as similar.
        float threshold = 0.9F;
        return this.ImageTextDiff(file1, file2, recognitionSettings,ignoreCase) > threshold;
    }
    
    public boolean CompareImageTexts(String file1, String file2, RecognitionSettings recognitionSettings) {        
        return this.CompareImageTexts(file1, file2, recognitionSettings, true);
    }
    
    public boolean CompareImageTexts(String file1, String file2) {        
        return this.CompareImageTexts(file1, file2, new RecognitionSettings(), true);
    }
    
    /**
     * Compares two image's texts and indicates how similar they are.
     * @param file1 Path to image one.
     * @param file2 Path to image two.
     * @param recognitionSettings Recognition settings.
     * @param ignoreCase whether text comparison should be case-insensitive.
     * @return A float value representing the similarity of two texts from 0 to 1.
     */
    public float ImageTextDiff(String file1, String file2, RecognitionSettings recognitionSettings,boolean ignoreCase) {
        // Both texts default to empty, so a failure on either image leaves that side empty for the
        // distance calculation.
        String s1 = "";
        String s2 = "";
        PageRecognizer pageRecognizer = new PageRecognizer();
        RecognitionSettings recogSettings = pageRecognizer.withDefaults(recognitionSettings);
        try {
            BufferedImage inputImage1 = ImageIO.read(new File(file1));
            // One session serves both images; the recognizer is reset between them but the session
            // is not.
            RecognitionContext recognitionSession = new RecognitionContext(this.session, recogSettings);
            pageRecognizer.preprocessImage(inputImage1, recogSettings,recognitionSession, false);
            RecognitionResult result1 = pageRecognizer.recognize(recogSettings, recognitionSession);   
            pageRecognizer.reset();
            s1 = ignoreCase ? result1.recognitionText.toLowerCase() : result1.recognitionText;
            BufferedImage inputImage2 = ImageIO.read(new File(file2));
            pageRecognizer.preprocessImage(inputImage2, recogSettings, recognitionSession, false);
            RecognitionResult result2 = pageRecognizer.recognize(recogSettings, recognitionSession);           
            pageRecognizer.reset();
            s2 = ignoreCase ? result2.recognitionText.toLowerCase() : result2.recognitionText;
            // Only the second image is metered, and only when its text is not empty.
            if (result2 != null && !result2.recognitionText.isEmpty())
                com.aspose.ocr.metered.MeteredHelper.count(inputImage2);
        } catch (IOException | AsposeOCRException e) {
            Logging.logError(ErrorMessages.ImageReadFailed);
        }
        // When both texts are empty, maxLen is 0 and the float division produces NaN, which fails
        // the threshold test.
        int maxLen = Math.max(s1.length(), s2.length());
        // Similarity is 1 minus the edit distance over the longer length; for example, "abcd"
        // against "abed" gives 1 - 1/4 = 0.75.
        return (1f - (float)EditDistance.levenshteinDistance(s1, s2, maxLen) / (float)maxLen); 
    }
    
    public float ImageTextDiff(String file1, String file2, RecognitionSettings recognitionSettings) {
        return this.ImageTextDiff(file1, file2, recognitionSettings, true);
    }
    
    public float ImageTextDiff(String file1, String file2) {
        return this.ImageTextDiff(file1, file2, new RecognitionSettings(), true);
    }
    
    /**
     * Saves recognition results to a supported format.
     * @param OutputFilePath Output file path.
     * @param outFormat Save format.
     * @param results Recognition results.
     */
    public static void SaveMultipageDocument(String OutputFilePath,Format outFormat,ArrayList<RecognitionResult> results) {
        // The null stands for the unused output stream; file-path overloads pass no stream, and
        // the stream overloads pass no path.
        RecognitionResult.saveDocument(OutputFilePath,null, outFormat, results,null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }
    /**
     * Saves recognition results to a supported format.
     * @param OutputFilePath Output file path.
     * @param outFormat Save format.
     * @param results Recognition results.
     * @param password Document password.
     */
    public static void SaveMultipageDocument(String OutputFilePath,Format outFormat,ArrayList<RecognitionResult> results, String password) {
        RecognitionResult.saveDocument(OutputFilePath,null, outFormat, results,password, PdfOptimizationMode.MAXIMUM_QUALITY);
    }
    /**
     * Saves recognition results to a supported format.
     * @param OutputFilePath Output file path.
     * @param outFormat Save format.
     * @param results Recognition results.
     * @param password Document password.
     * @param optPdfMode PDF optimization mode.       
     */
    public static void SaveMultipageDocument(String OutputFilePath,Format outFormat,ArrayList<RecognitionResult> results, String password, PdfOptimizationMode optPdfMode) {
        RecognitionResult.saveDocument(OutputFilePath,null, outFormat, results,password, optPdfMode);
    }
    /**
     * Saves recognition results to supported formats.
     * @param OutputFilePath Output file path.
     * @param outFormat Save format.
     * @param results Recognition results.
     * @param language SpellCheckLanguage for spell correction.
     */
    public static void SaveMultipageDocument(String OutputFilePath,Format outFormat,ArrayList<RecognitionResult> results, SpellCheckLanguage language) {
        // This overload adds spell-check correction while saving, with no password and maximum PDF
        // quality.
        RecognitionResult.saveSpellCheckedDocument(OutputFilePath,null, outFormat, results,language,null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }
    /**
     * Saves recognition results to supported formats.
     * @param outputStream Stream output.
     * @param outFormat Save format.
     * @param results Recognition results.
     */
    public static void SaveMultipageDocument(OutputStream outputStream, Format outFormat, ArrayList<RecognitionResult> results) {
        RecognitionResult.saveDocument(null, outputStream,outFormat, results,null, PdfOptimizationMode.MAXIMUM_QUALITY);
    }
    /**
     * Saves recognition results to supported formats.
     * @param outputStream Stream output.
     * @param outFormat Save format.
     * @param results Recognition results.
     * @param password Document password.
     */
    public static void SaveMultipageDocument(OutputStream outputStream,Format outFormat,ArrayList<RecognitionResult> results, String password) {
        RecognitionResult.saveDocument(null,outputStream, outFormat, results,password, PdfOptimizationMode.MAXIMUM_QUALITY);
    }
    /**
     * Saves recognition results to supported formats.
     * @param outputStream Stream output.
     * @param outFormat Save format.
     * @param results Recognition results.
     * @param password Document password.
     * @param optPdfMode PDF optimization mode.       
     */
    public static void SaveMultipageDocument(OutputStream outputStream,Format outFormat,ArrayList<RecognitionResult> results, String password, PdfOptimizationMode optPdfMode) {
        RecognitionResult.saveDocument(null,outputStream, outFormat, results,password, optPdfMode);
    }
     /**
     * Correct spelling of a word.
     * @param word Word to correct.
     * @param language Language.
     * @return Corrected word.
     */
    public String CorrectSpelling(String word, SpellCheckLanguage language) {
        return SpellChecker.correct(word, language);
    }

    /**
     * Correct spelling of a word.
     * @param word Word to correct.
     * @param language Language.
     * @param dictionaryDirectory Directory with dictionary files.
     * @return Corrected word.
     */
    public String CorrectSpelling(String word, SpellCheckLanguage language, String dictionaryDirectory) {
        // Sets the dictionary directory as shared static state, so it affects later
        // CorrectSpelling calls that take no directory.
        SpellChecker.setDictionaryPath(dictionaryDirectory);
        return SpellChecker.correct(word, language);
    }

    /**
    * Main method that separates the image into lines and recognizes texts for each line separately.
    * @param input An input filter.
    * @param recogSettings Recognition settings.
    * @return Result of the recognition of lines.
    */
    public OcrOutput Recognize(OcrInput input, RecognitionSettings recogSettings) throws AsposeOCRException {               
        LinesRecognitionTask task = new LinesRecognitionTask();
        RecognitionContext recogSession = new RecognitionContext(session, recogSettings);
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recogSettings, recogSession, task);       
        ArrayList<RecognitionResult> result = imageProcessor.results;
        // In table mode the flat text is rebuilt from grouped cells, with tabs between cells and
        // newlines between rows.
        if (recogSettings.getDetectAreasMode() == DetectAreasMode.TABLE) {
            for (RecognitionResult r : result) {
                r.recognitionText = TableGrouper.extractTable(r.recognitionLinesResult).stream()
                        .map(row -> String.join("\t", row))
                        .collect(Collectors.joining("\n"));
                // Without a valid license, result coordinates are clamped after the table text is
                // rebuilt.
                if(!License.isValid())
                     BoundsUtils.trimResult(r);
                
            }
        }
        return new OcrOutput(imageProcessor.results, input);
    }
    
    public OcrOutput Recognize(OcrInput input) throws AsposeOCRException {
        return this.Recognize(input,new RecognitionSettings());
    }   
    
    /**
    * Method that recognizes text in image.
    * @param input An input filter.    
    * @return Result of the recognition of images.
    */
    public ArrayList<String> RecognizeFast(OcrInput input) throws AsposeOCRException {
        // Fast mode always uses ExtLatin and ignores any caller settings; null settings are passed
        // to the processor.
        RecognitionSettings recontSettings= new RecognitionSettings();
        recontSettings.setLanguage(Language.ExtLatin);        
        TextExtractionTask task = new TextExtractionTask();
        RecognitionContext recogSession = new RecognitionContext(session, recontSettings);
        ImageSourceProcessor<String> imageProcessor = new ImageSourceProcessor<String>();
        imageProcessor.recognizeAll(input, null, recogSession, task); 
        return imageProcessor.results;       
    }
    
    
    /**
    * Main method that separates the image on lines and recognizes the text for each line separately for receipt objects.
    * @param input An input filter.
    * @param recogSettings Recognition settings.
    * @return Result of the recognition of receipt.
    */
    public OcrOutput RecognizeReceipt(OcrInput input, ReceiptRecognitionSettings recogSettings) throws AsposeOCRException {
        RecognitionSettings recoSettings = new RecognitionSettings(recogSettings);
        LinesTextRecognizer task = new LinesTextRecognizer();
        RecognitionContext recogSession = new RecognitionContext(session, recoSettings);
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recoSettings, recogSession, task);
        return new OcrOutput(imageProcessor.results, input);
    }
    
    /**
    * Main method that separates the image into lines and recognizes the text for each line 
    * separately for invoice objects.
    * @param input An input filter.
    * @param recogSettings Recognition settings.
    * @return Result of the recognition of invoice objects.
    */
    public OcrOutput RecognizeInvoice(OcrInput input, InvoiceRecognitionSettings recogSettings) throws AsposeOCRException {
        RecognitionSettings recoSettings = new RecognitionSettings(recogSettings);
        LinesTextRecognizer task = new LinesTextRecognizer();
        RecognitionContext recogSession = new RecognitionContext(session, recoSettings);
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recoSettings, recogSession, task);
        return new OcrOutput(imageProcessor.results, input);
    }
    
    
    /**
    * Main method that separates the image into lines and recognizes the text for each line separately for idcard objects.
    * @param input An input filter.
    * @param recogSettings Recognition settings.
    * @return Result of the recognition of idcard objects.
    */
    public OcrOutput RecognizeIDCard(OcrInput input, IDCardRecognitionSettings recogSettings) throws AsposeOCRException {
        RecognitionSettings recoSettings = new RecognitionSettings(recogSettings);
        LinesRecognitionTask task = new LinesRecognitionTask();
        RecognitionContext recogSession = new RecognitionContext(session, recoSettings);
        // These filters go into the session only, not into the caller's input, so the caller's
        // filter list is never changed here.
        recogSession.preprocessingFilter.add(PreprocessingFilter.Scale(2f));
        recogSession.preprocessingFilter.add(PreprocessingFilter.AutoSkew());
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recoSettings, recogSession, task);
        return new OcrOutput(imageProcessor.results, input);
    }
    
    
    /**
    * Main method that separates car plate and recognizes the text for each line separately.
    * @param input An input filter.
    * @param recogSettings CarPlate recognition settings.
    * @return Result of the recognition of licence plate.
    */
    public OcrOutput RecognizeCarPlate(OcrInput input, CarPlateRecognitionSettings recogSettings) throws AsposeOCRException {        
        RecognitionSettings recoSettings = new RecognitionSettings(recogSettings);
        RecognitionContext recogSession = new RecognitionContext(session, recoSettings);
        // The thread count is set after the session was built from the same settings object, so
        // the session sees it only if it keeps a reference to that object.
        recoSettings.setThreadsCount(1);
        ImageRecognitionTask task = new ImageRecognitionTask();
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recoSettings, recogSession, task);
        return new OcrOutput(imageProcessor.results,input);
    }    
        
    
    /**
    * Recognizing text and parsing fields of passport document for different countries.
    * @param input An input filter.
    * @param passportSettings Passport recognition settings.
    * @return Result of the recognition of passport.
    */
    public OcrOutput RecognizePassport(OcrInput input, PassportRecognitionSettings passportSettings) throws AsposeOCRException{        
        RecognitionSettings recoSettings = new RecognitionSettings(passportSettings);
        RecognitionContext recogSession = new RecognitionContext(session, recoSettings);
        // Area mode and language are forced regardless of the passport settings passed in.
        recoSettings.setDetectAreasMode(DetectAreasMode.UNIVERSAL);
        recoSettings.setLanguage(Language.Latin);
        ResizingRecognizer task = new ResizingRecognizer("RecognizePassport");
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recoSettings, recogSession, task);
        ArrayList<RecognitionResult> result = imageProcessor.results;
        // Field parsing runs before the text is rebuilt, because the rebuild reads the parsed
        // lines.
        DocumentFieldParser.parseByCountry(result,passportSettings.getCountry());
        for (RecognitionResult r : result){
            // Text and area lists are rebuilt from only the lines that have text, so line texts
            // are joined with no separator.
            r.recognitionText = "";
            r.recognitionAreasRectangles.clear();
            r.recognitionAreasText.clear();
            for (RecognitionResult.LinesResult lineResult: r.recognitionLinesResult){
                if (lineResult.textInLine != null){
                    r.recognitionText += lineResult.textInLine;
                    r.recognitionAreasRectangles.add(lineResult.line);
                    r.recognitionAreasText.add(lineResult.textInLine);
                }
            }
            if(!License.isValid())
                BoundsUtils.trimResult(r);
        }        
        return new OcrOutput(imageProcessor.results, input);
    }
    
    /**
    * Main method that separates the image into lines and recognizes the handwritten text for each line separately.
    * @param input An input filter.
    * @return Result of the recognition of handwritten lines.
    */
    public OcrOutput RecognizeHandwrittenText(OcrInput input) throws AsposeOCRException {
        LicenseCheckedRecognizer task = new LicenseCheckedRecognizer(); 
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        RecognitionSettings recogSettings = new RecognitionSettings();
        recogSettings.setThreadsCount(1);
        RecognitionContext recogSession = new RecognitionContext(session, recogSettings);        
        imageProcessor.recognizeAll(input, recogSettings, recogSession, task);
        return new OcrOutput(imageProcessor.results, input);
    }
    
    /**
     * Main method that separates the image into lines and recognizes the Formula for each line separately.
     * @param input an input image.
     * @param addLatexFormatting whether to add Latex formatting ($$..$$) to formula.
     * @return Result of the recognition of Formula.
     */
    public OcrOutput RecognizeFormula(OcrInput input,boolean addLatexFormatting) throws AsposeOCRException {
        // With LaTeX formatting the whole image goes through formula area detection; without it,
        // the image is treated as a single line in lean mode.
        DetectAreasMode detectMode = addLatexFormatting ? DetectAreasMode.FORMULA : DetectAreasMode.LEAN;
        boolean recognizeSingleLine = !addLatexFormatting;         
        RecognitionSettings recogSettings = new RecognitionSettings();
        recogSettings.setRecognizeSingleLine(recognizeSingleLine);
        recogSettings.setDetectAreasMode(detectMode);
        recogSettings.setThreadsCount(1);
        recogSettings.setAutomaticColorInversion(false);
        RecognitionContext recogSession = new RecognitionContext(session, recogSettings);
        // This is the only method here that turns the session's enabled flag on.
        recogSession.enabled = true;
        MeteredRecognizer task = new MeteredRecognizer();
        ImageSourceProcessor<RecognitionResult> imageProcessor = new ImageSourceProcessor<RecognitionResult>();
        imageProcessor.recognizeAll(input, recogSettings, recogSession, task);
        return new OcrOutput(imageProcessor.results, input);
    }
            
    /**
     * Method that calculates the skew of the input document images.
     * @param input An input filter.
     * @return List of skew results.
     */
    public ArrayList<SkewOutput> CalculateSkew(OcrInput input) throws AsposeOCRException {
        RecognitionContext recogSession = new RecognitionContext(this.session, null);	
        SkewDetector task = new SkewDetector();
        ImageSourceProcessor<SkewOutput> imageProcessor = new ImageSourceProcessor<SkewOutput>();
        imageProcessor.recognizeAll(input, null, recogSession, task);
        return imageProcessor.results;
    }


    /**
     * deprecated
     * Method for detecting image regions.
     * @param input An input filter.
     * @param areasType Areas type.
     * @param detectAreas Option for detect image regions, true if you need to find regions.
     * @return Coordinates of image regions.
     */
    @Deprecated
    public ArrayList<RectangleOutput> DetectRectangles(OcrInput input, AreasType areasType,boolean detectAreas) throws AsposeOCRException {
        RecognitionContext recogSession = new RecognitionContext(this.session, null);
        recogSession.areasType = areasType;
        recogSession.detectAreas = detectAreas;
        TextLineDetector  task = new TextLineDetector ();
        ImageSourceProcessor<RectangleOutput> imageProcessor = new ImageSourceProcessor<RectangleOutput>();
        imageProcessor.recognizeAll(input, null, recogSession, task);
        return imageProcessor.results;
    } 
    
    /**
    * Method that gets a list of defects that can be detected.
    * @param input An input filter.
    * @param defectType Defect type to detect.
    * @return List of defects.
    */
    public ArrayList<DefectOutput> DetectDefects(OcrInput input, DefectType defectType) throws AsposeOCRException{       
        // Maps the defect type to the numeric filter code that is passed to detection; ALL maps to
        // 9999 and any other value maps to 0.
        int filterCode;
        switch (defectType){            
            case SALT_PEPPER_NOISE:
                filterCode = 1;
                break;
            case LOW_CONTRAST:
                filterCode = 2;
                break;
            case BLUR:
                filterCode = 3;
                break;
            case GLARE:
                filterCode = 4;
                break;
            case ALL:
                filterCode = 9999;
                break;
            default: 
                filterCode = 0;
                break;
            
        } 
        RecognitionContext recogSession = new RecognitionContext(this.session, null);
        // The filter code travels in the session's pageLimit field.
        recogSession.pageLimit = filterCode;
        RecognitionSettings recogSettings = new RecognitionSettings();
        recogSettings.setThreadsCount(1);
        DefectDetectionStep task = new DefectDetectionStep();
        ImageSourceProcessor<DefectOutput> imageProcessor = new ImageSourceProcessor<DefectOutput>();
        imageProcessor.recognizeAll(input, recogSettings, recogSession, task);       
        return imageProcessor.results;
    }

    /**
    * Method that gets a list of languages that can be detected. 
    * @param input An input filter.
    * @return List of languages.
    */
    public ArrayList<LanguageDetectionOutput> DetectLanguages(OcrInput input) throws AsposeOCRException {
        // Records whether the caller already supplied a deskew filter, so that only a filter added
        // here is removed afterwards.
        int  autoSkew = 0;
        if (input.filters.filters.stream().anyMatch(x -> x instanceof DeskewFilter))
             autoSkew = 1;
        else
            input.filters.add(PreprocessingFilter.AutoSkew());
        RecognitionContext recogSession = new RecognitionContext(this.session, null);
        LanguageDetectionStep task = new LanguageDetectionStep();
        ImageSourceProcessor<LanguageDetectionOutput> imageProcessor = new ImageSourceProcessor<LanguageDetectionOutput>();
        imageProcessor.recognizeAll(input, null, recogSession, task);
        // Removes the temporary AutoSkew again; a deskew filter was not there before it was added,
        // so every deskew filter goes. If recognition throws, the added filter stays in the
        // list.
        if (autoSkew == 0)
            input.filters.removeAutoSkew();
        return imageProcessor.results;
    }

    /**
    * Method that gets a list of document layouts that can be detected. 
    * @param input An input filter.
    * @return List of layouts.
    */
    public ArrayList<LayoutOutput> DetectDocumentLayout(OcrInput input) throws AsposeOCRException {
        // Same temporary AutoSkew handling as in DetectLanguages.
        int autoSkew = 0;
        if (input.filters.filters.stream().anyMatch(x -> x instanceof DeskewFilter))
            autoSkew = 1;
        else
            input.filters.add(PreprocessingFilter.AutoSkew());
        RecognitionContext recogSession = new RecognitionContext(this.session, null);
        LayoutAnalysisStep task = new LayoutAnalysisStep();
        ImageSourceProcessor<LayoutOutput> imageProcessor = new ImageSourceProcessor<LayoutOutput>();
        imageProcessor.recognizeAll(input, null, recogSession, task);
        if (autoSkew == 0)
            input.filters.removeAutoSkew();
        return imageProcessor.results; 
    }

    /**
     * Method that separates the image into characters and recognizes the character for each line separately.
     * @param input          An input filter.
     * @param areaMode       how to detect input image text areas
     * @param language       OCR language
     * @return Result of the recognition of images.
     */
    public ArrayList<CharacterRecognitionResult> RecognizeCharacters(OcrInput input, DetectAreasMode areaMode, Language language) throws AsposeOCRException{
        RecognitionSettings recogSettings = new RecognitionSettings();
        recogSettings.setDetectAreasMode(areaMode);
        recogSettings.setLanguage(language);
        RecognitionContext recogSession = new RecognitionContext(session, recogSettings);
        CharacterRecognizer task = new CharacterRecognizer();
        ImageSourceProcessor<CharacterRecognitionResult> imageProcessor = new ImageSourceProcessor<CharacterRecognitionResult>();
        imageProcessor.recognizeAll(input, recogSettings, recogSession, task);
        return imageProcessor.results;
    }

    /**
     * Method that separates the image into characters and recognizes the character for each line separately.
     * @param input      An input filter.
     * @return Result of the recognition of images.
     */
    public ArrayList<CharacterRecognitionResult> RecognizeCharacters(OcrInput input) throws AsposeOCRException {
        RecognitionSettings recognitionSettings = new RecognitionSettings();
        recognitionSettings.setDetectAreasMode(DetectAreasMode.UNIVERSAL);
        recognitionSettings.setLanguage(Language.ExtLatin);
        RecognitionContext recognitionSession = new RecognitionContext(session, recognitionSettings);
        CharacterRecognizer task = new CharacterRecognizer();
        ImageSourceProcessor<CharacterRecognitionResult> imageProcessor = new ImageSourceProcessor<CharacterRecognitionResult>();
        imageProcessor.recognizeAll(input, recognitionSettings, recognitionSession, task);
        return imageProcessor.results;
    }
    
    /**
    * Closes the OCR session.
    */
    @Override
    public void close() throws Exception {
        // Errors during close are printed rather than rethrown, so close never fails despite its
        // throws clause.
        try {
            if (session != null) {
                this.session.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
    * Enables debug mode.
    */
    public static boolean DebugMode = false;
    /**
     * Set debug mode save directory.
     */
    public static String DebugModeSaveDirectory = "";
    
    /**
     * Writes a PNG only in debug mode, drawing the shapes in red on a copy so the source image is
     * left untouched.
     */
    public static void debugModeCheckAndExecute(BufferedImage image, String modeName, List<Rectangle> shapes) {
        if (DebugMode) {
            // An empty directory falls back to the working directory, and the field itself is
            // permanently overwritten with that path.
            if (DebugModeSaveDirectory.isEmpty())
                DebugModeSaveDirectory = Paths.get("").toAbsolutePath().toString();
            String fullPath = java.nio.file.Paths.get(DebugModeSaveDirectory, modeName).toString();
            try {
                BufferedImage newImage;
                if (shapes != null) {
                    newImage= ImageUtils.copyImage(image);
                    for (Rectangle rect : shapes)
                        ImageUtils.drawRectangle(newImage, rect, Color.RED);
                    ImageIO.write(newImage, "png", new File(fullPath));
                }
                else
                    ImageIO.write(image, "png", new File(fullPath));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Outlines each recognized line rectangle in red on a copy of the image.
     */
    public static void debugModeCheckAndExecuteForResult(BufferedImage image, String modeName, RecognitionResult result) {
        if (DebugMode) {
            if (DebugModeSaveDirectory.isEmpty())
                DebugModeSaveDirectory = Paths.get("").toAbsolutePath().toString();
            String fullPath = java.nio.file.Paths.get(DebugModeSaveDirectory, modeName).toString();
            try {
                BufferedImage newImage;
                newImage = ImageUtils.copyImage(image);
                for (Rectangle xres : result.recognitionLinesResult.stream().map(l -> l.line).collect(Collectors.toList()))
                    ImageUtils.drawRectangle(newImage, xres, Color.RED);
                ImageIO.write(newImage, "png", new File(fullPath));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } 
    
    /**
     * Writes one file per region type, named from the type and the mode, for example "Text3.png";
     * a failure on one file does not stop the others.
     */
    public static void debugModeCheckAndDrawDsr(BufferedImage image, int mode, ArrayList<Map.Entry<RegionTypes, Rectangle>> drawingShapesResults) {
        if (DebugMode) {
            if (DebugModeSaveDirectory.isEmpty())
                DebugModeSaveDirectory = Paths.get("").toAbsolutePath().toString();
            Map<RegionTypes, List<Rectangle>> areas = drawingShapesResults.stream()
                .collect(Collectors.groupingBy(
                        Map.Entry::getKey,
                        Collectors.mapping(Map.Entry::getValue, Collectors.toList())
                ));
            for (Map.Entry<RegionTypes, List<Rectangle>> item : areas.entrySet()){
                String areaType = capitalizeFirstLetter(item.getKey().toString());
                String modeName = areaType + mode + ".png";
                String fullPath = Paths.get(DebugModeSaveDirectory, modeName).toString();
                try {
                    BufferedImage newImage = ImageUtils.copyImage(image);
                    for (Rectangle rect : item.getValue())
                        ImageUtils.drawRectangle(newImage, rect, Color.WHITE);
                    ImageIO.write(newImage, "png", new File(fullPath));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns null or empty input unchanged; otherwise uppercases the first character and
     * lowercases the rest, so "TABLE" becomes "Table".
     */
    private static String capitalizeFirstLetter(String input) {
        if (input == null || input.isEmpty())
            return input;
        return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
    }
    
}
