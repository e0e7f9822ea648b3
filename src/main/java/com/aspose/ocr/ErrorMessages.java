/*
 * Fixed English texts of the library's errors, held as package-private constants that callers
 * share by name; each is a complete sentence with no placeholders to fill.
 */
package com.aspose.ocr;

/**
 * Texts of the errors the library logs.
 */
class ErrorMessages {
    static final String ImageReadFailed = "Error during read image.";
    static final String IMAGE_LOAD_ERROR = "Error during load image.";
    static final String SOURCE_READ_ERROR = "Error during read source.";
    static final String UNSUPPORTED_IMAGE_TYPE = "Unsupported image type.";
    static final String IMAGE_PREPARATION_FAILED = "Error during image preparation.";
    static final String IO_ERROR = "Input/output error.";
    /**
     * These three constants hold the same text, so a logged message alone does not tell which one
     * was used.
     */
    static final String RECOGNITION_FAILED = "Error during recognition process.";
    static final String RECOGNITION_ERROR = "Error during recognition process.";
    static final String RECOGNIZE_ERROR = "Error during recognition process.";
    /**
     * DETECTION_FAILED and DETECT_ERROR share one text; TEXT_DETECTION_FAILED differs by naming
     * text detection.
     */
    static final String DETECTION_FAILED = "Error during region detection.";
    static final String DETECT_ERROR = "Error during region detection.";
    static final String TEXT_DETECTION_FAILED = "Error during text detection.";
    /**
     * The two skew messages differ only by "in filter", which sets the filter's skew calculation
     * apart in a log.
     */
    static final String SKEW_DETECTION_FAILED = "Error during skew calculation.";
    static final String FILTER_SKEW_DETECTION_FAILED = "Error during skew calculation in filter.";
    /**
     * Page and region deskew failures are reported with separate texts.
     */
    static final String ERROR_DESKEW_PAGE = "Error during page deskew.";
    static final String ERROR_DESKEW_REGION = "Error during region deskew.";
    static final String DICTIONARY_LOAD_FAILED = "Error during load dictionary.";
    static final String PDF_EXPORT_ERROR = "Error during PDF export.";
    static final String WRITE_ERROR = "Error during write file.";
    static final String saveFailed = "Error during save file.";
    static final String imageWriteFailed = "Error during write image.";
    static final String languageFileReadFailed = "Error during read language file.";
    static final String libraryLoadFailed = "Error during load native library.";
    static final String streamCloseFailed = "Error during close stream.";
    static final String threadInterrupted = "Recognition thread was interrupted.";
}
