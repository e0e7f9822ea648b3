package com.aspose.ocr.gpu;

/**
 * Settings used for ID card recognition.
 */
public class IDCardRecognitionSettings extends ReceiptRecognitionSettings {
}
