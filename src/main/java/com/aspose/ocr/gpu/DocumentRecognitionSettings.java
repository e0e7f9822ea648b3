package com.aspose.ocr.gpu;

/**
 * Settings used for multipage document (PDF, TIFF) recognition: the recognition settings plus the
 * pages to read. A pages number of 0 reads every page from the start page.
 */
public class DocumentRecognitionSettings {

    /**
     * Defaults: area detection and automatic skew are on, the mode is DOCUMENT, every character is
     * allowed, and all other switches are off or zero. Setters store values as given and check no
     * range.
     */
    private boolean detectAreas = true;
    private boolean autoSkew = true;
    private double skew = 0;
    private String ignoredCharacters = null;
    private boolean linesFiltration = false;
    private Language language = Language.None;
    private int thresholdValue = 0;
    private int threadsCount = 0;
    private boolean autoContrast = false;
    private boolean autoDenoising = false;
    private CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    private DetectAreasMode detectAreasMode = DetectAreasMode.DOCUMENT;
    private String allowedCharactersText = null;
    private boolean upscaleSmallFont = false;
    private int startPage = 0;
    private int pagesNumber = 0;

    public DocumentRecognitionSettings() {
    }

    /**
     * Only the page range is set here; every other setting keeps its field default. Negative
     * values are stored as given.
     */
    public DocumentRecognitionSettings(int startPage, int pagesNumber) {
        this.startPage = startPage;
        this.pagesNumber = pagesNumber;
    }

    public void setDetectAreas(boolean detectAreas) { this.detectAreas = detectAreas; }
    public void setAutoSkew(boolean autoSkew) { this.autoSkew = autoSkew; }
    /**
     * The angle is kept apart from autoSkew; setting one does not change the other.
     */
    public void setSkew(double angle) { this.skew = angle; }
    public void setIgnoredCharacters(String characters) { this.ignoredCharacters = characters; }
    public void setLinesFiltration(boolean linesFiltration) { this.linesFiltration = linesFiltration; }
    public void setLanguage(Language language) { this.language = language; }
    public void setThresholdValue(int value) { this.thresholdValue = value; }
    public void setThreadsCount(int count) { this.threadsCount = count; }
    public void setAutoContrast(boolean autoContrast) { this.autoContrast = autoContrast; }
    public void setAutoDenoising(boolean autoDenoising) { this.autoDenoising = autoDenoising; }
    public void setAllowedCharacters(CharactersAllowedType type) { this.allowedCharacters = type; }
    /**
     * This overload fills a separate field from the enum overload, so setting one leaves the other
     * as it was and both can be set together.
     */
    public void setAllowedCharacters(String text) { this.allowedCharactersText = text; }
    public void setDetectAreasMode(DetectAreasMode mode) { this.detectAreasMode = mode; }
    public void setUpscaleSmallFont(boolean upscale) { this.upscaleSmallFont = upscale; }
    public void setStartPage(int startPage) { this.startPage = startPage; }
    public void setPagesNumber(int pagesNumber) { this.pagesNumber = pagesNumber; }

    /**
     * Except for the page pair, getters are package-private, so only classes in this package can
     * read the settings back.
     */
    boolean getDetectAreas() { return detectAreas; }
    boolean getAutoSkew() { return autoSkew; }
    double getSkew() { return skew; }
    String getIgnoredCharacters() { return ignoredCharacters; }
    boolean getLinesFiltration() { return linesFiltration; }
    Language getLanguage() { return language; }
    int getThresholdValue() { return thresholdValue; }
    int getThreadsCount() { return threadsCount; }
    boolean getAutoContrast() { return autoContrast; }
    boolean getAutoDenoising() { return autoDenoising; }
    CharactersAllowedType getAllowedCharacters() { return allowedCharacters; }
    DetectAreasMode getDetectAreasMode() { return detectAreasMode; }
    String getAllowedCharactersText() { return allowedCharactersText; }
    boolean getUpscaleSmallFont() { return upscaleSmallFont; }
    public int getStartPage() { return startPage; }
    public int getPagesNumber() { return pagesNumber; }
}
