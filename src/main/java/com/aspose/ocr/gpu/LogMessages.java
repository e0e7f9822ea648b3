/*
 * Step names used for progress logging. Code such as the median filter passes one to
 * Logging.logStarted and Logging.logEnded around its step. They cover file and image reading, each
 * preprocessing step, recognition, region detection, skew calculation and document output. The
 * fields are static but not final, so any class in the package can reassign them.
 */
package com.aspose.ocr.gpu;

class LogMessages {

    static String openFileMessage = "Open file.";
    static String readImageDataMessage = "Read image data.";
    static String preprocessFileMessage = "Preprocess file.";
    static String recognizeFileMessage = "Recognize file.";
    static String recognitionProcessMessage = "Recognition process.";
    static String regionDetectionMessage = "Region detection.";
    static String recognizeCharactersMessage = "Recognize characters.";
    static String rotationMessage = "Rotation.";
    static String inversionMessage = "Inversion.";
    static String binarizationMessage = "Binarization.";
    static String dilationMessage = "Dilation.";
    static String medianFilterMessage = "Median filter.";
    static String autoDenoisingMessage = "Auto denoising.";
    static String autoDewarpingMessage = "Auto dewarping.";
    static String resizingMessage = "Resizing.";
    static String grayscaleMessage = "Grayscale.";
    static String contrastCorrectionMessage = "Contrast correction.";
    static String readBase64Message = "Read from base64.";
    static String skewCalculationMessage = "Skew calculation.";
    /**
     * Both document messages carry a %s placeholder, so they need a format argument before use.
     */
    static String createDocumentMessage = "Create document %s.";
    static String saveDocumentMessage = "Save document %s.";

}
