package com.aspose.ocr.internal.http;

/// Product version information.
class VersionInfo {
    /// Debug mode flag. For internal use only.
    public static boolean debugMode = false;
    /// Trial mode flag. For internal use only.
    public static boolean trialMode = false;

    /**
     * The product name and version are a fixed string.
     */
    public static String getVersion() {
        return "Aspose.OCR 25.11.0";
    }
}
