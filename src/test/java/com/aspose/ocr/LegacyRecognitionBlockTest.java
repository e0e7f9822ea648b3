/*
 * Exercises the rectangle-based block factories and one OCRConfig switch through plain getters,
 * with no image or recognition involved.
 */
package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/**
 * The older public API: the block factory (text blocks are recognized, picture blocks are not)
 * and its bounds checks, and the config rule that a whitelist turns spelling correction off.
 */
class LegacyRecognitionBlockTest
{
	@Test
	void textBlocksAreRecognizedAndPictureBlocksSkipped()
	{
		// The arguments are x, y, width and height in that order, as the Rectangle comparison
		// below confirms.
		IRecognitionBlock text = RecognitionBlock.createTextBlock(10, 20, 30, 40);
		assertTrue(text.getToRecognize());
		assertEquals(new Rectangle(10, 20, 30, 40), text.getRectangle());
		// Origin 0,0 passes the checks; only negative coordinates are rejected.
		assertFalse(RecognitionBlock.createPictureBlock(0, 0, 5, 5).getToRecognize());
	}

	@Test
	void blockFactoryRejectsNegativeOriginAndEmptySize()
	{
		// Each call breaks exactly one argument, so each message names the check that fired, and
		// the x, y, width and height checks apply to both factories.
		assertEquals("x is less then 0",
				assertThrows(IllegalArgumentException.class, () -> RecognitionBlock.createTextBlock(-1, 0, 1, 1)).getMessage());
		assertEquals("y is less then 0",
				assertThrows(IllegalArgumentException.class, () -> RecognitionBlock.createPictureBlock(0, -1, 1, 1)).getMessage());
		assertEquals("width is less than or equal to 0",
				assertThrows(IllegalArgumentException.class, () -> RecognitionBlock.createTextBlock(0, 0, 0, 1)).getMessage());
		assertEquals("height is less than or equal to 0",
				assertThrows(IllegalArgumentException.class, () -> RecognitionBlock.createPictureBlock(0, 0, 1, 0)).getMessage());
	}

	@Test
	void whitelistTurnsSpellingCorrectionOff()
	{
		OCRConfig config = new OCRConfig();
		// Spelling correction starts on, and setting a two-character whitelist makes this getter
		// return false.
		assertTrue(config.getDoSpellingCorrection());
		config.setWhitelist(new char[]{ 'a', 'b' });
		assertFalse(config.getDoSpellingCorrection());
	}
}
