package com.aspose.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

/**
 * The older public API: blocks given to recognition through OCRConfig, and the config rule that
 * a whitelist turns spelling correction off.
 */
class LegacyRecognitionBlockTest
{
	@Test
	void blocksCarryTheirKindAndRectangleIntoTheConfig()
	{
		OCRConfig config = new OCRConfig();
		IRecognitionBlock text = RecognitionBlock.createTextBlock(10, 20, 30, 40);
		IRecognitionBlock picture = RecognitionBlock.createPictureBlock(0, 0, 5, 5);
		config.addRecognitionBlock(text);
		config.addRecognitionBlock(picture);

		assertEquals(2, config.getRecognitionBlocks().size());
		assertTrue(config.getRecognitionBlocks().get(0).getToRecognize());
		assertFalse(config.getRecognitionBlocks().get(1).getToRecognize());
		assertEquals(new Rectangle(10, 20, 30, 40), text.getRectangle());
		assertNotEquals(text.getBlockId(), picture.getBlockId());

		config.clearRecognitionBlocks();
		assertTrue(config.getRecognitionBlocks().isEmpty());
	}

	@Test
	void blockFactoryRejectsNegativeOriginAndEmptySize()
	{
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
		assertTrue(config.getDoSpellingCorrection());
		config.setWhitelist(new char[]{ 'a', 'b' });
		assertFalse(config.getDoSpellingCorrection());
	}
}
