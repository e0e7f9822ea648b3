/*
 * Verbosity levels; Logging compares loggingLevel against Debug and Warning.
 */
package com.aspose.ocr.gpu;

public enum LoggingLevel {
    Debug,
    Warning,
    Error,
    None
}
