package com.aspose.ocr;

/**
 * The images a recognizer keeps of its preprocessing steps when
 * OCRConfig.setSavePreprocessedImages is on.
 */
public class PreprocessedImages {
}
