/*
 * Another message-only ProcessingException subtype with no extra fields.
 */
package com.aspose.ocr.internal;

public class UnsupportedFormatException extends ProcessingException
{
	public UnsupportedFormatException(String message)
	{
		super(message);
	}
}
