package com.aspose.ocr.internal;

/**
 * An argument whose value is not valid for the operation.
 */
public class InvalidArgumentException extends ArgumentException
{
	public InvalidArgumentException(String message)
	{
		super(message);
	}

	public InvalidArgumentException(String message, String paramName)
	{
		// paramName is passed on to ArgumentException together with the message.
		super(message, paramName);
	}
}
