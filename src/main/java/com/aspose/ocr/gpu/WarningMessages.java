/*
 * Warning texts for recognition settings that conflict or apply only in some modes: manual areas,
 * skew, single-line recognition, area detection modes and color inversion, plus an empty input
 * collection. The fields are static but not final, so any class in the package can reassign them.
 */
package com.aspose.ocr.gpu;

class WarningMessages {
    static String detectAreasDeprecatedWarning = "Don't use detectAreas. Use DetectAreasMode instead.";
    /**
     * Three of these warnings hold a %s placeholder and need a format argument: the file
     * extension, the conflicting DetectAreas setting and the image count.
     */
    static String fileExtensionMismatchWarning = "The file extension %s does not match the FileFormat.";
    static String detectAreasConflictWarning = "DetectAreas setting %s conflict with DetectAreasMode.";
    static String photoTableChineseWarning = "PHOTO and TABLE area recognition mode is not adapted to Chinese language. Use DOCUMENT mode better.";
    static String textRecognitionImagesWarning = "Only %s images will be processed by text recognition";
    static String manualAreasWarning = "Setting areas for recognition manually will disable Skew, DetectAreas, AutoSkew and RecognizeSingleLine options";
    static String skewValueWarning = "Setting skew value will disable AutoSkew";
    static String singleLineWarning = "Setting single line recognition will disable DetectAreas and AutoSkew";
    static String onlyDetectAreasWarning = "Only DetectAreas and AutoSkew options will aplly.";
    static String emptyCollectionWarning = "No data. Empty collection.";
    static String colorInversionWarning = "AutomaticColorInversion works only with PHOTO, COMBINE, TABLE, CURVED_TEXT modes.";
}
