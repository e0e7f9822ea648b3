package com.aspose.ocr.gpu;

/**
 * Settings used for car plate recognition.
 */
public class CarPlateRecognitionSettings {
    private Language language = Language.None;
    private String ignoredCharacters = null;
    private CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    private boolean automaticColorInversion = true;

    public void setLanguage(Language language) { this.language = language; }
    public void setIgnoredCharacters(String characters) { this.ignoredCharacters = characters; }
    public void setAllowedCharacters(CharactersAllowedType type) { this.allowedCharacters = type; }
    public void setAutomaticColorInversion(boolean enable) { this.automaticColorInversion = enable; }

    Language getLanguage() { return language; }
    String getIgnoredCharacters() { return ignoredCharacters; }
    CharactersAllowedType getAllowedCharacters() { return allowedCharacters; }
    boolean getAutomaticColorInversion() { return automaticColorInversion; }
}
