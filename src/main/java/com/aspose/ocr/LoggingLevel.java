package com.aspose.ocr;

/**
 * An enum indicating which type of logging is needed.
 */
public enum LoggingLevel {
    /**
     * For debugging purposes, traces everything related to OCR
     */
    Debug,
    /**
     * For monitoring reasons. Warns mostly about limitations and skipped
     * functions that can affect result quality
     */
    Warning,
    /**
     * Error logging only in case of crash or failure
     */
    Error,
    /**
     * Disable warning and debug logging
     */
    None
}
