package com.aspose.ocr.internal;

/**
 * A position in an XML text: line and column, both 1-based; 0 means unknown.
 */
public class XmlLocation
{
	private final int lineNumber;
	private final int linePosition;

	/**
	 * Both values are stored as given; nothing checks their range.
	 */
	public XmlLocation(int lineNumber, int linePosition)
	{
		this.lineNumber = lineNumber;
		this.linePosition = linePosition;
	}

	public int getLineNumber()
	{
		return lineNumber;
	}

	public int getLinePosition()
	{
		return linePosition;
	}
}
