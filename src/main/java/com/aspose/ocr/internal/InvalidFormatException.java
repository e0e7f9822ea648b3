/*
 * Message-only ProcessingException subtype that adds no state or behaviour.
 */
package com.aspose.ocr.internal;

public class InvalidFormatException extends ProcessingException
{
	public InvalidFormatException(String message)
	{
		super(message);
	}
}
