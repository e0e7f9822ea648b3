/*
 * ProcessingException subtype whose single constructor forwards only a message.
 */
package com.aspose.ocr.internal;

public class TruncatedDataException extends ProcessingException
{
	public TruncatedDataException(String message)
	{
		super(message);
	}
}
