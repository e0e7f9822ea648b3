/*
 * Signals that a color value could not be converted, using a fixed message.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.core.publicapi.OcrException;

public class ColorConversionException extends OcrException
{
	public ColorConversionException()
	{
		super("The color could not be converted.");
	}
}
