/*
 * ProcessingException subtype whose constructor passes the message straight through.
 */
package com.aspose.ocr.internal;

public class UnsupportedStateException extends ProcessingException
{
	public UnsupportedStateException(String message)
	{
		super(message);
	}
}
