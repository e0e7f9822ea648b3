package com.aspose.ocr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * A recognized text part: its text, one quality and box per character, and its font and colors.
 */
public interface IRecognizedTextPartInfo extends IRecognizedPartInfo
{
	/**
	 * The recognized characters. The quality and box arrays follow their order, one entry per
	 * character.
	 */
	String getText();

	/** Recognition quality of each character, parallel to getText(). */
	float[] getCharactersQuality();

	/** Box of each character, parallel to getText(). */
	Rectangle[] getCharactersBox();

	Font getFont();

	float getFontSize();

	boolean getBold();

	boolean getItalic();

	boolean getUnderline();

	String getLanguage();

	/**
	 * Color of the glyphs. getBackgroundColor gives the color behind them.
	 */
	Color getTextColor();

	Color getBackgroundColor();
}
