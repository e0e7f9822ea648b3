package com.aspose.ocr;

import java.awt.Rectangle;

/**
 * One recognized part of an image (a text run or a non-text block).
 */
public interface IRecognizedPartInfo
{
	/** Rectangle of the part on the image. */
	Rectangle getBox();
}
