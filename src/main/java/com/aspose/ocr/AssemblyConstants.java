/*
 * Holds fixed build constants as public static finals, read without creating an instance.
 */
package com.aspose.ocr;

/**
* Assembly constants.
*/
public class AssemblyConstants {
    public static final boolean IS_PYTHON = false;
    public static final String PRODUCT = "Aspose.OCR for Java";
    public static final String RELEASE_DATE = "2025.11.19";
}
