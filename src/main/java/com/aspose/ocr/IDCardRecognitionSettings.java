package com.aspose.ocr;

/**
 * Settings for ID card recognition.
 */
public class IDCardRecognitionSettings extends ReceiptRecognitionSettings{

}
