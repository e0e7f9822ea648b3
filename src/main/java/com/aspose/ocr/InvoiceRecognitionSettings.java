/*
 * Declares invoice settings with exactly the members inherited from receipt settings.
 */
package com.aspose.ocr;

public class InvoiceRecognitionSettings extends ReceiptRecognitionSettings {
}
