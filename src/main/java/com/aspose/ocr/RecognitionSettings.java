package com.aspose.ocr;


import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Options bundle for one recognition run. Setters are public, but getters are package-private, so
 * only code in com.aspose.ocr reads the values back.
 */
public class RecognitionSettings {
    
    /**
     * Null means no areas were supplied. The list is kept by reference and never copied.
     */
    private ArrayList<Rectangle> recognitionAreas = null;
    
    private boolean linesFiltration = false;
    
    private boolean recognizeSingleLine = false;
    
    private Language language = Language.Latin;
    
    private String ignoredCharacters = null;
    
    /**
     * Zero is the default. The specialised constructors copy the source's count, except the car
     * plate one, which forces 1.
     */
    private int threadsCount = 0;
    
    private CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    
    private DetectAreasMode detectAreasMode = DetectAreasMode.UNIVERSAL;
    
    private String allowedCharacterSet = null;
    
    private boolean upscaleSmallFont = false;
    
    private boolean automaticColorInversion = true;
    
    private LanguageDetectionLevel languageDetectionLevel = LanguageDetectionLevel.BY_PARAGRAPH;


    
    /**
     * Default Constructor
     */
    public RecognitionSettings() { }

    /**
     * Constructor
     * 
     * @param recognitionAreas Recognized Lines Filter
     * @param recognizeSingleLine Recognize single line
     */
    public RecognitionSettings(ArrayList<Rectangle> recognitionAreas, boolean recognizeSingleLine) {
        // Stores the caller's list itself, so later changes to that list are seen here.
        this.recognitionAreas = recognitionAreas;
        this.recognizeSingleLine = recognizeSingleLine;
        // Every constructor except the copy constructor leaves lines filtration off.
        this.linesFiltration = false;
    }

    /**
     * Constructor
     * 
     * @param recognizeSingleLine Recognize single line
     */
    public RecognitionSettings(boolean recognizeSingleLine)
    {
        // Delegates with no recognition areas.
        this(null, recognizeSingleLine);
    }

    /**
     * Set Recognized Areas
     * 
     * @param recognitionAreas Recognized Areas
     */
    public void setRecognitionAreas(ArrayList<Rectangle> recognitionAreas) {
        this.recognitionAreas = recognitionAreas;
    }

    /**
     * Set lines filtration
     * 
     * @param linesFiltration Lines Filtration
     */
    public void setLinesFiltration(boolean linesFiltration) {
        this.linesFiltration = linesFiltration;
    }

    /**
     * Set recognize single line
     * 
     * @param recognizeSingleLine  Recognize single line
     */
    public void setRecognizeSingleLine(boolean recognizeSingleLine) {
        this.recognizeSingleLine = recognizeSingleLine;
    }
    
    /**
     * Set language for recognition
     * 
     * @param language
     */
    public void setLanguage(Language language) {
    	this.language = language;
    }

    /**
     * Set ignored characters
     * 
     * @param ignoredCharacters
     */
    public void setIgnoredCharacters(String ignoredCharacters) {
        this.ignoredCharacters = ignoredCharacters;
    }
    
    /**
     * Set threads count for recognition
     * 
     * @param threadsCount
     */
    public void setThreadsCount(int threadsCount) {
        this.threadsCount = threadsCount;
    }
    
    /**
     * Set allowed characters
     * 
     * @param allowedCharacters
     */
    public void setAllowedCharacters(CharactersAllowedType allowedCharacters) {
        this.allowedCharacters = allowedCharacters;
    }
    
    /**
     * Set allowed characters
     * 
     * @param allowedCharacterSet
     */
    public void setAllowedCharacters(String allowedCharacterSet) {
        // This overload writes allowedCharacterSet, not allowedCharacters, so both can be set at
        // once. Nothing in this class decides which one wins.
        this.allowedCharacterSet = allowedCharacterSet;
    }
    
    /**
     * Set find mode
     * 
     * @param detectAreasMode
     */
    public void setDetectAreasMode(DetectAreasMode detectAreasMode) {
        this.detectAreasMode = detectAreasMode;
    }
    
    /**
     * Set property Upscale small font
     * 
     * @param upscaleSmallFont
     */
    public void setUpscaleSmallFont(boolean upscaleSmallFont) {
        this.upscaleSmallFont = upscaleSmallFont;
    }

    /**
     * Set property Automatic color inversion
     *
     * @param automaticColorInversion
     */
    public void setAutomaticColorInversion(boolean automaticColorInversion) {
        this.automaticColorInversion = automaticColorInversion;
    }
    
    /**
     * Set language detection level
     * 
     * @param languageDetectionLevel
     */
    public void setLanguageDetectionLevel(LanguageDetectionLevel languageDetectionLevel) {
        this.languageDetectionLevel = languageDetectionLevel;
    }
    
    /**
     * Get Recognized Areas
     * 
     * @return Recognized Areas
     */
    ArrayList<Rectangle> getRecognitionAreas() {
        return recognitionAreas;
    }
    
    /**
     * Get lines filtration
     * 
     * @return Lines Filtration
     */
    boolean getLinesFiltration() {
        return linesFiltration;
    }

    /**
     * Get recognize single line
     * 
     * @return Recognize single line
     */
    boolean getRecognizeSingleLine() {
        return recognizeSingleLine;
    }
    
    /**
     * Get language for recoginzing
     * 
     * @return language for recoginzing
     */
    Language getLanguage() {
    	return language;
    }

    /**
     * Get ignored characters
     * 
     * @return Ignored characters
     */
    String getIgnoredCharacters() {
        return ignoredCharacters;
    }

    /**
     * Get characters that allowed for recognize
     * 
     * @return Characters that allowed for recognize
     */
    CharactersAllowedType getAllowedCharacters() {
        return allowedCharacters;
    }
    
    /**
     * Get mode how areas will be detected
     * 
     * @return Areas find mode
     */
    DetectAreasMode getDetectAreasMode() {
        return detectAreasMode;
    }
    
    /**
     * Get characters set that allowed for recognize
     * 
     * @return Characters that allowed for recognize
     */
    String getAllowedCharacterSet() {
        return allowedCharacterSet;
    }
    
    /**
     * Get the upscaleSmallFont property value
     * 
     * @return  upscaleSmallFont
     */
    boolean getUpscaleSmallFont() {
        return upscaleSmallFont;
    }

    /**
     * Get the automaticColorInversion property value
     *
     * @return automaticColorInversion
     */
    boolean getAutomaticColorInversion()
    {
        return automaticColorInversion;
    }
    
    /**
     * Get language detection level
     * 
     * @return languageDetectionLevel
     */
    LanguageDetectionLevel getLanguageDetectionLevel() {
        return languageDetectionLevel;
    }
    
    /**
     * Constructors copy settings from ReceiptRecognitionSettings
     * 
     * @param settings
     */
    public RecognitionSettings(ReceiptRecognitionSettings settings) {
        // Detect mode is fixed to TABLE whatever the source holds. Recognition areas stay null and
        // single-line mode stays off.
        ignoredCharacters = settings.getIgnoredCharacters();
        linesFiltration = false;
        language = settings.getLanguage();
        languageDetectionLevel = settings.getLanguageDetectionLevel();
        threadsCount = settings.getThreadsCount();
        allowedCharacters = settings.getAllowedCharacters();
        detectAreasMode = DetectAreasMode.TABLE;
        allowedCharacterSet = settings.getAllowedCharactersText();
        upscaleSmallFont = settings.isUpscaleSmallFont();
        automaticColorInversion = settings.isAutomaticColorInversion();
    }
    
    /**
     * Constructors copy settings from InvoiceRecognitionSettings
     * 
     * @param settings
     */
    public RecognitionSettings(InvoiceRecognitionSettings settings) {
        // Same copy as the receipt constructor, but the detect mode is fixed to UNIVERSAL.
        ignoredCharacters = settings.getIgnoredCharacters();
        linesFiltration = false;
        language = settings.getLanguage();
        languageDetectionLevel = settings.getLanguageDetectionLevel();
        threadsCount = settings.getThreadsCount();
        allowedCharacters = settings.getAllowedCharacters();
        detectAreasMode = DetectAreasMode.UNIVERSAL;
        allowedCharacterSet = settings.getAllowedCharactersText();
        upscaleSmallFont = settings.isUpscaleSmallFont();
        automaticColorInversion = settings.isAutomaticColorInversion();
    }
    
    /**
     * Constructors copy settings from IDCardRecognitionSettings
     * 
     * @param settings
     */
    public RecognitionSettings(IDCardRecognitionSettings settings) {
        // Same copy as the receipt constructor, but the detect mode is fixed to CURVED_TEXT.
        ignoredCharacters = settings.getIgnoredCharacters();
        linesFiltration = false;
        language = settings.getLanguage();
        languageDetectionLevel = settings.getLanguageDetectionLevel();
        threadsCount = settings.getThreadsCount();
        allowedCharacters = settings.getAllowedCharacters();
        detectAreasMode = DetectAreasMode.CURVED_TEXT;
        allowedCharacterSet = settings.getAllowedCharactersText();
        upscaleSmallFont = settings.isUpscaleSmallFont();
        automaticColorInversion = settings.isAutomaticColorInversion();
    }
    
    /**
     * Constructors copy settings from PassportRecognitionSettings
     * 
     * @param settings
     */
    public RecognitionSettings(PassportRecognitionSettings settings) {
        ignoredCharacters = settings.getIgnoredCharacters();
        linesFiltration = false;
        language = settings.getLanguage();
        languageDetectionLevel = settings.getLanguageDetectionLevel();
        threadsCount = settings.getThreadsCount();
        allowedCharacters = settings.getAllowedCharacters();
        detectAreasMode = DetectAreasMode.UNIVERSAL;
        allowedCharacterSet = settings.getAllowedCharactersText();
        upscaleSmallFont = settings.isUpscaleSmallFont();
        automaticColorInversion = settings.isAutomaticColorInversion();
    }
    
    /**
     * Constructors copy settings from CarPlateRecognitionSettings
     * 
     * @param settings
     */
    public RecognitionSettings(CarPlateRecognitionSettings settings) {
        // Language detection level is not copied and stays BY_PARAGRAPH. Threads are forced to 1,
        // the character-set string is cleared and upscaling is turned off, whatever the source
        // holds.
        ignoredCharacters = settings.getIgnoredCharacters();
        linesFiltration = false;
        language = settings.getLanguage();
        threadsCount = 1;
        allowedCharacters = settings.getAllowedCharacters();
        detectAreasMode = DetectAreasMode.CURVED_TEXT;
        allowedCharacterSet = null;
        upscaleSmallFont = false;
        automaticColorInversion = settings.isAutomaticColorInversion();
    }
    
    /**
     * Copy constructors
     * 
     * @param settings
     */
    public RecognitionSettings(RecognitionSettings settings) {
        // Shallow copy of every field, including the two that the specialised constructors leave
        // at their defaults.
        ignoredCharacters = settings.getIgnoredCharacters();
        linesFiltration = settings.linesFiltration;
        language = settings.getLanguage();
        threadsCount = settings.threadsCount;
        allowedCharacters = settings.getAllowedCharacters();
        detectAreasMode = settings.detectAreasMode;
        allowedCharacterSet = settings.allowedCharacterSet;
        upscaleSmallFont = settings.upscaleSmallFont;
        automaticColorInversion = settings.getAutomaticColorInversion();
        languageDetectionLevel = settings.languageDetectionLevel;
        // Both instances share one list, so editing it through either one affects both.
        recognitionAreas = settings.recognitionAreas;
        recognizeSingleLine = settings.recognizeSingleLine;
    }

}
