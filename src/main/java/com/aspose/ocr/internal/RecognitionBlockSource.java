package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognitionBlock;

/**
 * Interface for classes capable of providing a collection of text recognition
 * blocks.
 */
public interface RecognitionBlockSource {

	/**
	 * Gets a collection with recognition blocks.
	 */
	public IRecognitionBlock[] getBlocks();
}
