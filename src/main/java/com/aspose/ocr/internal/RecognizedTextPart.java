/*
 * Holds one recognized text part whose text, per-character qualities, bounds, font and size are
 * fixed by the constructor, while character boxes, colours, style flags and language are filled in
 * later through setters. Getters hand out AWT types, converting the stored BoundingBox and
 * ArgbColor values on each call, and give null for a font or colour never set.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IRecognizedTextPartInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * One recognized text part as the text builders assemble it: its text, one quality and one box per
 * character, its bounds, font and style.
 */
public class RecognizedTextPart implements IRecognizedTextPartInfo
{
	private final String text;
	private final float[] charactersQuality;
	private final BoundingBox box;
	private final FontInfo font;
	private final float fontSize;
	/**
	 * Starts as an empty array, so getCharactersBox returns a zero-length array rather than null
	 * until setCharactersBox runs.
	 */
	private BoundingBox[] charactersBox = new BoundingBox[0];
	private ArgbColor backgroundColor;
	private ArgbColor textColor;
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private String language;

	public RecognizedTextPart(String text, float[] charactersQuality, BoundingBox box, FontInfo font, float fontSize)
	{
		this.text = text;
		this.charactersQuality = charactersQuality;
		this.box = box;
		this.font = font;
		this.fontSize = fontSize;
	}

	public String getText()
	{
		return text;
	}

	public Rectangle getBox()
	{
		return box.toRectangle();
	}

	public float[] getCharactersQuality()
	{
		return charactersQuality;
	}

	public Rectangle[] getCharactersBox()
	{
		// Builds a fresh Rectangle array on every call, one entry per stored box in the same
		// order; a null array or entry passed to setCharactersBox makes this throw.
		Rectangle[] boxes = new Rectangle[charactersBox.length];
		for (int i = 0; i < boxes.length; i++)
		{
			boxes[i] = charactersBox[i].toRectangle();
		}
		return boxes;
	}

	public void setCharactersBox(BoundingBox[] value)
	{
		charactersBox = value;
	}

	public Font getFont()
	{
		return font == null ? null : font.toDrString();
	}

	public float getFontSize()
	{
		return fontSize;
	}

	public boolean getBold()
	{
		return bold;
	}

	public void setBold(boolean value)
	{
		bold = value;
	}

	public boolean getItalic()
	{
		return italic;
	}

	public void setItalic(boolean value)
	{
		italic = value;
	}

	public boolean getUnderline()
	{
		return underline;
	}

	public void setUnderline(boolean value)
	{
		underline = value;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String value)
	{
		language = value;
	}

	public Color getTextColor()
	{
		// The true flag keeps the alpha from the top byte of the ARGB value; without it the colour
		// would come back opaque.
		return textColor == null ? null : new Color(textColor.toArgb(), true);
	}

	public void setTextColor(ArgbColor value)
	{
		textColor = value;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor == null ? null : new Color(backgroundColor.toArgb(), true);
	}

	public void setBackgroundColor(ArgbColor value)
	{
		backgroundColor = value;
	}
}
