package com.aspose.ocr;


/**
 * Car plate recognition settings.
 */

public class CarPlateRecognitionSettings{
    /**
     * Defaults to ExtLatin, the same language RecognizeFast uses.
     */
    protected Language language = Language.ExtLatin;
    
    /**
     * Selects the set of languages that will be included for text recognition.
     * @param language selects the set of languages that will be included for text recognition.
     */
    public void setLanguage(Language language) { this.language = language;}
    
    /**
     * Null means no characters are ignored.
     */
    private String ignoredCharacters = null;
    /**
     * Defines a set of characters inside the alphabet that will be ignored during recognition.
     * @param ignoredCharacters defines a set of characters inside the alphabet that will be ignored during recognition
     */
    public void setIgnoredCharacters(String ignoredCharacters) { this.ignoredCharacters = ignoredCharacters; }
    
    protected CharactersAllowedType allowedCharacters = CharactersAllowedType.ALL;
    /**
     * Defines the list of characters that are allowed during recognition.
     * @param allowedCharacters defines the list of characters that are allowed during recognition
     */
    public void setAllowedCharacters(CharactersAllowedType allowedCharacters) { this.allowedCharacters = allowedCharacters; }
    
    /**
     * On by default, whereas RecognizeFormula turns inversion off.
     */
    private boolean automaticColorInversion = true;
    /**
     * Sets a flag indicating if automatic color inversion for dark images is required.
     * @param automaticColorInversion whether automatic color inversion for dark images is required.
     */
    public void setAutomaticColorInversion(boolean automaticColorInversion) { this.automaticColorInversion = automaticColorInversion; }
    
    /**
     * Getters are package-private, so only library code can read these settings.
     */
    Language getLanguage() { return this.language; }
    String getIgnoredCharacters() { return this.ignoredCharacters; }
    CharactersAllowedType getAllowedCharacters() { return this.allowedCharacters; }
    boolean isAutomaticColorInversion() { return this.automaticColorInversion; }

}
