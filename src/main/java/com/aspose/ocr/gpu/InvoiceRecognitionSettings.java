package com.aspose.ocr.gpu;

/**
 * Settings used for invoice recognition; invoices are read like receipts.
 */
public class InvoiceRecognitionSettings extends ReceiptRecognitionSettings {
}
