package com.aspose.ocr;

/**
 * Result of a recognition: the recognized parts in reading order.
 */
public interface IRecognizedText
{
	/**
	 * Parts that hold text may also implement IRecognizedTextPartInfo.
	 */
	IRecognizedPartInfo[] getPartsInfo();
}
