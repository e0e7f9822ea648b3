/*
 * Shared error texts for failures in saving, opening and reading files, in recognition, skew
 * calculation and region detection, in the separate script networks, and for rejected input paths.
 * The fields are static but not final, so any class in the package can reassign them.
 */
package com.aspose.ocr.gpu;

class ErrorMessages {
    static String saveFileError = "Error during save file.";
    static String openFileError = "Error during open file.";
    static String readFileError = "Error during read file.";
    static String recognitionError = "Error during recognition process.";
    static String skewCalculationError = "Error during skew calculation.";
    static String regionDetectionError = "Error during region detection.";
    static String hindiNetworkError = "Error while hindi NN works.";
    static String chineseNetworkError = "Error while chinese NN works.";
    static String cyrillicNetworkError = "Error while cyrillic NN works.";
    static String multilanguageNetworkError = "Error while multilaguage NN works.";
    static String invalidPathError = "Not correct path. The path must end with the name of the .zip archive or folder with images. Subfolders and nested archives are not supported.";
}
