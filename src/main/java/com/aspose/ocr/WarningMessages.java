package com.aspose.ocr;

/**
 * Texts of the warnings the library logs; %s takes the value named in the warning.
 */
class WarningMessages {
    /**
     * Has no placeholder, so it is logged as written.
     */
    static final String emptyInput = "No data. Empty collection.";
    static final String DETECT_AREAS_MODE_ONLY = "Only setDetectAreasMode options will apply.";
    /**
     * The %s takes the area mode that turns off single-line recognition.
     */
    static final String SINGLE_LINE_DISABLED = "DetectAreasMode %s for recognition areas will disable RecognizeSingleLine option.";
    static final String AUTO_SKEW_DISABLED = "Setting skew value will disable AutoSkew.";
    static final String SINGLE_LINE_RECOGNITION = "Setting single line recognition will disable DetectAreas and AutoSkew.";
    static final String COLOR_INVERSION_UNSUPPORTED = "AutomaticColorInversion does not work with %s mode; it works only with PHOTO, COMBINE, TABLE, CURVED_TEXT modes.";
    static final String CHINESE_LANGUAGE_MODE = "PHOTO and TABLE area recognition mode is not adapted to Chinese language. Use DOCUMENT mode better.";
}
