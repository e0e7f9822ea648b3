package com.aspose.ocr.core.recognition;

/**
 * Source of the network (dictionary) data a recognizer is built from.
 */
public interface NetworkSource {
}
