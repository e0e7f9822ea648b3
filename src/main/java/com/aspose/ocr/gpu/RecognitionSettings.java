package com.aspose.ocr.gpu;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 *
 * Settings used for image recognition.
 */
public class RecognitionSettings {

    /**
     * Areas of the image that should be recognized
     * See also{@link RecognitionSettings#setRecognitionAreas(ArrayList)}
     **/
    private ArrayList<Rectangle> recognitionAreas = null;

    /**
     * Boolean value indicates whether image preparation stage will be performed to determine recognition areas.
     * If false image will be recognized as usual document.
     * See also{@link RecognitionSettings#setDetectAreas(boolean)}
     **/
    private boolean detectAreas = true;

    /**
     * Off by default. Only the DocumentRecognitionSettings constructor takes a value from its
     * source; the other copy constructors set it to false.
     */
    private boolean linesFiltration = false;

    /**
     * Detect and apply automatic deskewing.
     * See also{@link RecognitionSettings#setAutoSkew(boolean)}
     */
    private boolean autoSkew = true;

    /**
     * Skew correction, angle in degrees.
     * Skew correction required when automatic correction is not enabled.
     * See also{@link RecognitionSettings#setSkew(double)}
     */
    private double skew = 0;

    /**
     * Recognize all text in image as single line.
     * See also{@link RecognitionSettings#setRecognizeSingleLine}
     */
    private boolean recognizeSingleLine = false;

    /**
     * Language used for recognition.
     * See also{@link RecognitionSettings#setLanguage(Language)}
     */
    private Language language = Language.None;

    /**
     * Characters that should be ignored during recognition.
     * See also{@link RecognitionSettings#setIgnoredCharacters(String)}
     */
    private String ignoredCharacters = null;

    /**
     * Threshold value.
     * See also{@link RecognitionSettings#setThresholdValue(int)}
     */
    private int thresholdValue = 0;


    /**
     * Thread count used for recognition.
     * Thread count corresponds with image count that will be recognized simultaneously.
     * See also{@link RecognitionSettings#setThreadsCount(int)}
     */
    private int threadsCount = 0;


    /**
     * Filters that should be applied to image for better recognition.
     * See also{@link PreprocessingFilter}
     * See also{@link RecognitionSettings#setPreprocessingFilters(PreprocessingFilter)}
     */
    private PreprocessingFilter preprocessingFilters = new PreprocessingFilter();
    /**
     * Automatically increases image contrast and brighten background for better recognition.
     *
     * See also{@link RecognitionSettings#setAutoContrast(boolean)}
     */
    private boolean autoContrast = false;

    /**
     * Passed on through getAutoDenoising and copied from DocumentRecognitionSettings.
     */
    private boolean autoDenoising = false;

    /**
     * Controls what type of characters are allowed that is what kind of characters can be recognized without errors.
     *
     * See also{@link CharactersAllowedType}
     * See also{@link RecognitionSettings#setAllowedCharacters(CharactersAllowedType)}
     */

    private CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    /*
     * Controls what kind of areas to detect.
     */
    private DetectAreasMode detectAreasMode = DetectAreasMode.DOCUMENT;

    /**
     * Explicit allowed characters text, stored apart from the allowedCharacters type.
     */
    private String allowedCharactersText = null;
    /**
     * Whether images with small fonts are upscaled for recognition.
     *
     * See also{@link RecognitionSettings#upscaleSmallFont}\n
     */
    private boolean upscaleSmallFont = false;
    /**
     * If it is true, then automatic image color inversion may be applied on image.
     * This option can help if you want to recognize black background image with light text.
     * Works only in modes: {@link DetectAreasMode#PHOTO}, {@link DetectAreasMode#COMBINE},
     * {@link DetectAreasMode#TABLE}, {@link DetectAreasMode#CURVED_TEXT}
     *
     * See also{@link RecognitionSettings#automaticColorInversion}\n
     */
    private boolean automaticColorInversion = true;


    //region Setters
    /**
     * Set image areas for recognition.
     * @param areas
     */
    public void setRecognitionAreas(ArrayList<Rectangle> areas) {
        this.recognitionAreas = areas;
    }

    /**
     * Sets whether recognition areas should be determined or not.
     * If false original image will be recognized as a document.
     *
     * See also{@link RecognitionSettings#detectAreas}
     */
    @Deprecated
    public void setDetectAreas(boolean detectAreas) {
        this.detectAreas = detectAreas;
    }
    public void setLinesFiltration(boolean linesFiltration) {
        this.linesFiltration = linesFiltration;
    }

    /**
     * Sets whether autoskew mode to be used.
     *
     * See also{@link RecognitionSettings#autoSkew}
     */
    @Deprecated
    public void setAutoSkew(boolean autoSkew) {
        this.autoSkew = autoSkew;
    }


    /**
     * Sets whether an entire image is a single line or not. If true, entire image is recognized as single line.
     * Enabling it also disables automatic deskewing.
     *
     * See also{@link RecognitionSettings#recognizeSingleLine}
     */
    public void setRecognizeSingleLine(boolean singleLine) {
        // Turning single line on also clears autoSkew. Turning it off does not set autoSkew back,
        // so call setAutoSkew again if needed.
        this.recognizeSingleLine = singleLine;
        if (singleLine) {
            this.autoSkew = false;
        }
    }

    /**
     * Sets an angle, at which the current image will be rotated.
     * Skew correction required when automatic correction is not enabled.
     * @param angle
     *
     * See also{@link RecognitionSettings#skew}
     */
    @Deprecated
    public void setSkew(double angle) {
        this.skew = angle;
    }

    /**
     * Sets language used for recognition.
     *
     * See also{@link RecognitionSettings#language}
     */
    public void setLanguage(Language language) {
        this.language = language;
    }


    /**
     * Sets characters that should be ignored during recognition.
     * @param characters
     *
     * See also{@link RecognitionSettings#ignoredCharacters}
     */
    public void setIgnoredCharacters(String characters) {
        this.ignoredCharacters = characters;
    }

    /**
     * Sets the threshold value.
     * @param newValue
     */
    @Deprecated
    public void setThresholdValue(int newValue) {
        thresholdValue = newValue;
    }

    /**
     * Sets thread count used for recognition.
     * Thread count corresponds with image count that will be recognized simultaneously.
     * @param count
     *
     * See also{@link RecognitionSettings#threadsCount}
     */
    public void setThreadsCount(int count) {
        this.threadsCount = count;
    }

    public void setPreprocessingFilters(PreprocessingFilter filter) {
        this.preprocessingFilters = filter;
    }


    /**
     * Increases image contrast and brighten background for better recognition.
     * @param autoContrast
     *
     * See also{@link RecognitionSettings#autoContrast}
     */
    @Deprecated
    public void setAutoContrast(boolean autoContrast) {
        this.autoContrast = autoContrast;
    }

    /**
     * Removes noise from image background for better recognition.
     * @param autoDenoising
     *
     * See also{@link RecognitionSettings#autoDenoising}
     */
    @Deprecated
    public void setAutoDenoising(boolean autoDenoising) {
        this.autoDenoising = autoDenoising;
    }

    /**
     * Control what type of characters are allowed that is what kind of characters can be recognized without errors.
     *
     * See also{@link RecognitionSettings#allowedCharacters}
     *
     * See also{@link CharactersAllowedType}
     * @param type
     */
    public void setAllowedCharacters(CharactersAllowedType type) {
        this.allowedCharacters = type;
    }

    /**
     * Controls what type of characters are allowed that is what kind of characters can be recognized without errors.
     * Characters that should be recognized without errors should be passed in the text parameter.
     *
     * See also{@link RecognitionSettings#allowedCharactersText}
     * @param text
     */
    public void setAllowedCharacters(String text) {
        this.allowedCharactersText = text;
    }


    /**
     * Controls what kind of areas to detect.
     * See also{@link RecognitionSettings#detectAreasMode}
     * See also{@link DetectAreasMode}
     * @param mode
     */
    public void setDetectAreasMode(DetectAreasMode mode) {
        this.detectAreasMode = mode;
    }


    /**
     * Sets whether images with small fonts are upscaled for recognition.
     * @param upscale
     *
     * See also{@link RecognitionSettings#upscaleSmallFont}
     */
    public void setUpscaleSmallFont(boolean upscale) {
        this.upscaleSmallFont = upscale;
    }


    /**
     * If it is true, then automatic image color inversion may be applied on image.
     * This option can help if you want to recognize black background image with light text.
     * Works only in modes: {@link DetectAreasMode#PHOTO}, {@link DetectAreasMode#COMBINE},
     * {@link DetectAreasMode#TABLE}, {@link DetectAreasMode#CURVED_TEXT}
     * @param enable
     *
     * See also{@link RecognitionSettings#automaticColorInversion}
     */
    public void setAutomaticColorInversion(boolean enable) {
        this.automaticColorInversion = enable;
    }

    //endregion

    //region Getters

    ArrayList<Rectangle> getRecognitionAreas() {
        return this.recognitionAreas;
    }

    boolean getDetectAreas() {
        return this.detectAreas;
    }

    boolean getLinesFiltration() {
        return this.linesFiltration;
    }

    boolean getAutoSkew() {
        return this.autoSkew;
    }

    double getSkew() {
        return this.skew;
    }

    boolean getRecognizeSingleLine() {
        return this.recognizeSingleLine;
    }

    Language getLanguage() {
        return this.language;
    }

    String getIgnoredCharacters() {
        return this.ignoredCharacters;
    }

    int getThresholdValue() {
        return this.thresholdValue;
    }

    int getThreadsCount() {
        return this.threadsCount;
    }

    PreprocessingFilter getPreprocessingFilters() {
        return this.preprocessingFilters;
    }

    boolean getAutoContrast() {
        return this.autoContrast;
    }

    boolean getAutoDenoising() {
        return this.autoDenoising;
    }

    CharactersAllowedType getAllowedCharacters() {
        return this.allowedCharacters;
    }

    DetectAreasMode getDetectAreasMode() {
        return this.detectAreasMode;
    }

    String getAllowedCharactersText() {
        return this.allowedCharactersText;
    }

    boolean getUpscaleSmallFont() {
        return this.upscaleSmallFont;
    }

    boolean getAutomaticColorInversion() {
        return automaticColorInversion;
    }
    //endregion

    public RecognitionSettings() {
    }

    /**
     * Constructs settings with specific recognition areas and other settings.
     *
     * @param recognitionAreas recognition areas to recognize
     * @param detectAreas whether areas detection need to be used
     * @param autoSkew whether autoskew mode for images
     * @param recognizeSingleLine whether image is a single line
     */
    public RecognitionSettings(ArrayList<Rectangle> recognitionAreas, boolean detectAreas,
                               boolean autoSkew, boolean recognizeSingleLine) {
        // This constructor does not apply the single line rule, so recognizeSingleLine and
        // autoSkew can both be true. That combination adds a warning in RecognitionResult.
        this.recognitionAreas = recognitionAreas;
        this.detectAreas = detectAreas;
        this.autoSkew = autoSkew;
        this.recognizeSingleLine = recognizeSingleLine;
        this.linesFiltration = false;
    }

    /**
     * Constructs settings with specific recognition areas.
     *
     * @param recognitionAreas recognition areas to recognize
     */
    public RecognitionSettings(ArrayList<Rectangle> recognitionAreas) {
        // With manual areas, detection, autoskew and single line are all off.
        this(recognitionAreas, false, false, false);
    }

    /**
     * Constructs settings for document with detectAreas enabled/disabled
     *
     * @param detectAreas whether areas detection need to be used
     * @param autoSkew whether autoskew mode for images
     */
    public RecognitionSettings(boolean detectAreas, boolean autoSkew) {
        this(null, detectAreas, autoSkew, false);
    }

    /**
     * Constructs image as a single line text.
     *
     * @param isSingleLine whether image is a single line
     */
    public RecognitionSettings(boolean isSingleLine) {
        // autoSkew is false here whatever isSingleLine is.
        this(null, false, false, isSingleLine);
    }


    /**
     * Copies most fields from document settings. Recognition areas, single line mode,
     * preprocessing filters and color inversion keep their defaults.
     */
    public RecognitionSettings(DocumentRecognitionSettings invoiceSettings) {

        this.detectAreas = invoiceSettings.getDetectAreas();
        this.autoSkew = invoiceSettings.getAutoSkew();
        this.skew = invoiceSettings.getSkew();
        this.ignoredCharacters = invoiceSettings.getIgnoredCharacters();
        this.linesFiltration = invoiceSettings.getLinesFiltration();
        this.language =invoiceSettings.getLanguage();
        this.thresholdValue = invoiceSettings.getThresholdValue();
        this.threadsCount = invoiceSettings.getThreadsCount();
        this.autoContrast = invoiceSettings.getAutoContrast();
        this.autoDenoising = invoiceSettings.getAutoDenoising();
        this.allowedCharacters = invoiceSettings.getAllowedCharacters();
        this.detectAreasMode = invoiceSettings.getDetectAreasMode();
        this.allowedCharactersText = invoiceSettings.getAllowedCharactersText();
        this.upscaleSmallFont = invoiceSettings.getUpscaleSmallFont();

    }

    /**
     * Receipts always use area detection in PHOTO mode. Skew, thresholds and contrast keep their
     * defaults.
     */
    public RecognitionSettings(ReceiptRecognitionSettings receiptSettings) {

        this.detectAreas = true;
        this.autoSkew = receiptSettings.getAutoSkew();
        this.ignoredCharacters = receiptSettings.getIgnoredCharacters();
        this.linesFiltration = false;
        this.language = receiptSettings.getLanguage();
        this.threadsCount = receiptSettings.getThreadsCount();
        this.allowedCharacters = receiptSettings.getAllowedCharacters();
        this.detectAreasMode = DetectAreasMode.PHOTO;
        this.allowedCharactersText = receiptSettings.getAllowedCharactersText();
        this.upscaleSmallFont = receiptSettings.getUpscaleSmallFont();
        this.automaticColorInversion = receiptSettings.getAutomaticColorInversion();

    }

    /**
     * Invoices are handled like receipts, using PHOTO mode and detection always on.
     */
    public RecognitionSettings(InvoiceRecognitionSettings invoiceSettings) {

        this.detectAreas = true;
        this.autoSkew = invoiceSettings.getAutoSkew();
        this.ignoredCharacters = invoiceSettings.getIgnoredCharacters();
        this.linesFiltration = false;
        this.language =invoiceSettings.getLanguage();
        this.threadsCount = invoiceSettings.getThreadsCount();
        this.allowedCharacters = invoiceSettings.getAllowedCharacters();
        this.detectAreasMode = DetectAreasMode.PHOTO;
        this.allowedCharactersText = invoiceSettings.getAllowedCharactersText();
        this.upscaleSmallFont = invoiceSettings.getUpscaleSmallFont();
        this.automaticColorInversion = invoiceSettings.getAutomaticColorInversion();

    }


    /**
     * ID cards use CURVED_TEXT mode.
     */
    public RecognitionSettings(IDCardRecognitionSettings invoiceSettings) {

        this.detectAreas = true;
        this.autoSkew = invoiceSettings.getAutoSkew();
        this.ignoredCharacters = invoiceSettings.getIgnoredCharacters();
        this.linesFiltration = false;
        this.language =invoiceSettings.getLanguage();
        this.threadsCount = invoiceSettings.getThreadsCount();
        this.allowedCharacters = invoiceSettings.getAllowedCharacters();
        this.detectAreasMode = DetectAreasMode.CURVED_TEXT;
        this.allowedCharactersText = invoiceSettings.getAllowedCharactersText();
        this.upscaleSmallFont = invoiceSettings.getUpscaleSmallFont();
        this.automaticColorInversion = invoiceSettings.getAutomaticColorInversion();

    }

    /**
     * Passports use CURVED_TEXT mode, the same as ID cards.
     */
    public RecognitionSettings(PassportRecognitionSettings invoiceSettings) {

        this.detectAreas = true;
        this.autoSkew = invoiceSettings.getAutoSkew();
        this.ignoredCharacters = invoiceSettings.getIgnoredCharacters();
        this.linesFiltration = false;
        this.language =invoiceSettings.getLanguage();
        this.threadsCount = invoiceSettings.getThreadsCount();
        this.allowedCharacters = invoiceSettings.getAllowedCharacters();
        this.detectAreasMode = DetectAreasMode.CURVED_TEXT;
        this.allowedCharactersText = invoiceSettings.getAllowedCharactersText();
        this.upscaleSmallFont = invoiceSettings.getUpscaleSmallFont();
        this.automaticColorInversion = invoiceSettings.getAutomaticColorInversion();

    }

    /**
     * Car plates fix autoskew off, one thread and no allowed character text or upscaling, whatever
     * the source settings say.
     */
    public RecognitionSettings(CarPlateRecognitionSettings invoiceSettings) {

        this.detectAreas = true;
        this.autoSkew = false;
        this.ignoredCharacters = invoiceSettings.getIgnoredCharacters();
        this.linesFiltration = false;
        this.language =invoiceSettings.getLanguage();
        this.threadsCount = 1;
        this.allowedCharacters = invoiceSettings.getAllowedCharacters();
        this.detectAreasMode = DetectAreasMode.CURVED_TEXT;
        this.allowedCharactersText = null;
        this.upscaleSmallFont = false;
        this.automaticColorInversion = invoiceSettings.getAutomaticColorInversion();

    }



}
