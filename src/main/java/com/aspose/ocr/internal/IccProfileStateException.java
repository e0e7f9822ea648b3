/*
 * Signals that an ICC color profile cannot perform an operation in its current state.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.core.publicapi.OcrException;

public class IccProfileStateException extends OcrException
{
	public IccProfileStateException()
	{
		super("The ICC color profile is not in a state to perform the operation.");
	}
}
