/*
 * Holds the receipt-recognition options as mutable fields with defaults: extended Latin language,
 * all character types allowed, paragraph-level language detection, color inversion on, small-font
 * upscaling off and a thread count of zero. Public setters change the options, while the getters
 * are package-private, so only code in this package reads the values back. No setter checks its
 * argument, so null or negative values are stored as given.
 */
package com.aspose.ocr;


public class ReceiptRecognitionSettings {
    protected Language language = Language.ExtLatin;
    /**
     * Null until set, and the getter then returns null, as it also does for the allowed-characters
     * text.
     */
    private String ignoredCharacters = null;
    protected int threadsCount = 0;
    protected CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    private String allowedCharactersText = null;
    private boolean upscaleSmallFont = false;
    private boolean automaticColorInversion = true;
    private LanguageDetectionLevel languageDetectionLevel = LanguageDetectionLevel.BY_PARAGRAPH;

    public void setLanguage(Language language) {
        this.language = language;
    }

    public void setIgnoredCharacters(String value) {
        ignoredCharacters = value;
    }

    public void setThreadsCount(int threadsCount) {
        this.threadsCount = threadsCount;
    }

    public void setAllowedCharacters(CharactersAllowedType allowedCharacters) {
        this.allowedCharacters = allowedCharacters;
    }

    /**
     * Stores a text set apart from the enum kept by the other overload; neither overload clears
     * the other, so both can hold values at once.
     */
    public void setAllowedCharacters(String value) {
        this.allowedCharactersText = value;
    }

    public void setUpscaleSmallFont(boolean value) {
        this.upscaleSmallFont = value;
    }

    public void setAutomaticColorInversion(boolean value) {
        this.automaticColorInversion = value;
    }

    public void setLanguageDetectionLevel(LanguageDetectionLevel languageDetectionLevel) {
        this.languageDetectionLevel = languageDetectionLevel;
    }

    Language getLanguage() {
        return language;
    }
    String getIgnoredCharacters() {
        return ignoredCharacters;
    }

    int getThreadsCount() {
        return  threadsCount;
    }

    CharactersAllowedType getAllowedCharacters() {
        return allowedCharacters;
    }

    String getAllowedCharactersText() {
        return allowedCharactersText;
    }

    boolean isUpscaleSmallFont() {
        return upscaleSmallFont;
    }

    boolean isAutomaticColorInversion() {
        return automaticColorInversion;
    }

    LanguageDetectionLevel getLanguageDetectionLevel() {
        return languageDetectionLevel;
    }
}
