package com.aspose.ocr.core.publicapi;

/**
 * Recognized text of this engine: the public result, with its parts typed as text parts.
 */
public interface IRecognizedText extends com.aspose.ocr.IRecognizedText {
    /**
     * Parts are typed as this package's IRecognizedTextPartInfo.
     */
    IRecognizedTextPartInfo[] getPartsInfo();
}
