package com.aspose.ocr.gpu;

/**
 * Settings used for receipt recognition.<br>
 * See also{@link InvoiceRecognitionSettings}.<br>
 * See also{@link IDCardRecognitionSettings}.<br>
 */
public  class ReceiptRecognitionSettings {

    /**
     * Detect and apply automatic deskewing.
     * See also{@link ReceiptRecognitionSettings#setAutoSkew(boolean)}
     */
    protected boolean autoSkew = true;
    /**
     * Language used for recognition.
     * See also{@link ReceiptRecognitionSettings#setLanguage(Language)}
     */
    protected Language language = Language.None;
    /**
     * Characters that should be ignored during recognition.
     *
     * See also{@link ReceiptRecognitionSettings#setIgnoredCharacters(String)}
     */
    private String ignoredCharacters = null;
    /**
     * Thread count used for recognition.\n
     * Thread count corresponds with image count that will be recognized simultaneously.
     *
     * See also{@link RecognitionSettings#setThreadsCount(int)}
     */
    protected int threadsCount = 0;
    /**
     * Filters to apply before recognition. There is no getter here, and none of the copy
     * constructors carry this value over.
     */
    protected PreprocessingFilter preprocessingFilters = new PreprocessingFilter();
    /**
     * Controls what type of characters are allowed that is what kind of characters can be recognized without errors.
     *
     * See also{@link CharactersAllowedType}\n
     * See also{@link ReceiptRecognitionSettings#setAllowedCharacters(CharactersAllowedType)}
     */
    protected CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    /**
     * Explicit allowed characters text. It is kept next to the allowedCharacters type and does not
     * replace it.
     */
    private String allowedCharactersText = null;

    private boolean upscaleSmallFont = false;

    /**
     * Defaults to true. RecognitionSettings built from these settings use PHOTO mode, one of the
     * modes where inversion applies.
     */
    private boolean automaticColorInversion = true;

    /**
     * Sets whether autoskew mode to be used.
     *
     * See also{@link ReceiptRecognitionSettings#autoSkew}
     */
    public void setAutoSkew(boolean autoSkew) {
        this.autoSkew = autoSkew;
    }

    /**
     * Sets language used for recognition.
     *
     * See also{@link ReceiptRecognitionSettings#language}
     */
    public void setLanguage(Language language) {
        this.language = language;
    }


    /**
     * Sets characters that should be ignored during recognition.
     * @param characters
     *
     * See also{@link ReceiptRecognitionSettings#ignoredCharacters}
     */
    public void setIgnoredCharacters(String characters) {
        this.ignoredCharacters = characters;
    }

    /**
     * Sets thread count used for recognition.\n
     * Thread count corresponds with image count that will be recognized simultaneously.
     * @param count
     *
     * See also{@link ReceiptRecognitionSettings#threadsCount}
     */
    public void setThreadsCount(int count) {
        // Zero is the default and is passed on as is.
        this.threadsCount = count;
    }

    public void setPreprocessingFilters(PreprocessingFilter filter){
        this.preprocessingFilters = filter;
    }

    /**
     * Control what type of characters are allowed that is what kind of characters can be recognized without errors.
     *
     * See also{@link ReceiptRecognitionSettings#allowedCharacters}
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
     * See also{@link ReceiptRecognitionSettings#allowedCharactersText}
     * @param text
     */
    public void setAllowedCharacters(String text) {
        this.allowedCharactersText = text;
    }


    /**
     * Sets whether images with small fonts are upscaled for recognition.
     *
     * See also{@link ReceiptRecognitionSettings#upscaleSmallFont}\n
     * @param upscale
     */
    public void setUpscaleSmallFont(boolean upscale) {
        this.upscaleSmallFont = upscale;
    }
    /**
     * If it is true, then automatic image color inversion may be applied on image.
     * This option can help if you want to recognize black background image with light text.
     * Works only in modes: {@link DetectAreasMode#PHOTO}, {@link DetectAreasMode#COMBINE},
     * {@link DetectAreasMode#TABLE}, {@link DetectAreasMode#CURVED_TEXT}
     *
     *
     * See also{@link ReceiptRecognitionSettings#automaticColorInversion}\n
     * @param enable
     */
    public void setAutomaticColorInversion(boolean enable) {
        this.automaticColorInversion = enable;
    }

     /**
      * The getters are package-private, so only code in this package reads these values.
      */
     boolean getAutoSkew() {
        return this.autoSkew;
    }
     Language getLanguage() {
        return this.language;
    }
     String getIgnoredCharacters() {
        return this.ignoredCharacters;
    }
     int getThreadsCount() {
        return this.threadsCount;
    }
     CharactersAllowedType getAllowedCharacters() {
        return this.allowedCharacters;
    }
     String getAllowedCharactersText() {
        return this.allowedCharactersText;
    }
     boolean getUpscaleSmallFont() {
        return this.upscaleSmallFont;
    }
     boolean getAutomaticColorInversion(){
         return automaticColorInversion;
    }

    /**
     * Constructs default settings.
     */
    public ReceiptRecognitionSettings() {

    }

    /**
     * Constructs settings with automatic deskewing enabled or disabled.
     * @param skew
     */
    public ReceiptRecognitionSettings(boolean skew) {
        this.autoSkew = skew;
    }

    /**
     * Copies the shared settings from document settings. Preprocessing filters and color inversion
     * are not copied and keep their defaults.
     */
    public ReceiptRecognitionSettings(DocumentRecognitionSettings invoiceSettings) {
        this.autoSkew = invoiceSettings.getAutoSkew();
        this.ignoredCharacters = invoiceSettings.getIgnoredCharacters();
        this.language =invoiceSettings.getLanguage();
        this.threadsCount = invoiceSettings.getThreadsCount();
        this.allowedCharacters = invoiceSettings.getAllowedCharacters();
        this.allowedCharactersText = invoiceSettings.getAllowedCharactersText();
        this.upscaleSmallFont = invoiceSettings.getUpscaleSmallFont();
    }


}
