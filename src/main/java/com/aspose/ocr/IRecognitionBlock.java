package com.aspose.ocr;

import java.awt.Rectangle;
import java.util.UUID;

/**
 * A block of the page given to recognition: a text block is recognized, a picture block is left
 * out.
 */
public interface IRecognitionBlock
{
	/** True for a text block, false for a picture block. */
	boolean getToRecognize();

	/**
	 * Identifier of this block among the blocks passed to recognition.
	 */
	UUID getBlockId();

	/** What recognition found in this block; null before recognition. */
	IRecognizedPartInfo getRecognitionData();

	/** Rectangle of the block on the page. */
	Rectangle getRectangle();
}
