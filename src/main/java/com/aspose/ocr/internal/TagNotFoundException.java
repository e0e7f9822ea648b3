package com.aspose.ocr.internal;

import com.aspose.ocr.core.publicapi.OcrException;

/**
 * Thrown when a colour profile lacks a tag (or holds it with another type) that its transform needs.
 */
public class TagNotFoundException extends OcrException
{
	/**
	 * The message is fixed and no cause is attached.
	 */
	public TagNotFoundException()
	{
		super("The ICC color profile has no tag of the required type.");
	}
}
