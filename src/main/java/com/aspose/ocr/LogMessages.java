package com.aspose.ocr;

/**
 * Names of the logged processing steps; %s takes the output format where one is given.
 */
class LogMessages {
    static final String PAGE_RECOGNITION = "Page recognition.";
    static final String TEXT_RECOGNITION = "Text recognition.";
    static final String AREA_DETECTION = "Area detection.";
    static final String PREPROCESSING = "Preprocessing.";
    /**
     * PREPROCESSING and preprocessing are separate constants with different text; Java names are
     * case-sensitive.
     */
    static final String preprocessing = "Preprocess file.";
    static final String imageTransform = "Image transform.";
    static final String AREA_PREPROCESS = "Area preprocessing.";
    static final String BINARIZATION_FILTER = "Binarization.";
    static final String BINARIZE_DILATE = "Binarization and dilation.";
    static final String DESKEW = "Deskew.";
    static final String GRAYSCALE_FILTER = "Grayscale.";
    static final String REGION_ENHANCE = "Region contrast correction.";
    static final String REGION_PREPROCESS = "Region preprocessing.";
    static final String RESIZE = "Resizing.";
    static final String ROTATE = "Rotation.";
    static final String SKEW_DETECTION = "Skew calculation.";
    /**
     * EXPORT_SETUP and EXPORT_RUN need one format argument for %s; the other messages are logged
     * as they are.
     */
    static final String EXPORT_SETUP = "Create document %s.";
    static final String EXPORT_RUN = "Save document %s.";
    static final String DETECTION_ERROR = "Error during text line detection.";
}
