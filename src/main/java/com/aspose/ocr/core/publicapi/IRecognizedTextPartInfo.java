package com.aspose.ocr.core.publicapi;

/**
 * A recognized text part of this engine, as the public text part.
 */
public interface IRecognizedTextPartInfo extends com.aspose.ocr.IRecognizedTextPartInfo {
}
