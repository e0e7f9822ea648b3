package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;

/** Interface that provide ways to get defaults layout blocks for OCR processor. */
public interface BlockProvider
{
	/** Gets the layout blocks.
	 @return Set of layout blocks.
	*/
	public IRecognitionBlock[] getBlocks();
}
