/*
 * ProcessingException subtype that just passes its message to the base.
 */
package com.aspose.ocr.internal;

public class CorruptDataException extends ProcessingException
{
	public CorruptDataException(String message)
	{
		super(message);
	}
}
