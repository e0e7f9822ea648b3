/*
 * Signals invalid ICC profile data, as readData throws for bad grid sizes.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.core.publicapi.OcrException;

public class IccProfileException extends OcrException
{
	public IccProfileException()
	{
		super("The ICC color profile data is invalid.");
	}
}
