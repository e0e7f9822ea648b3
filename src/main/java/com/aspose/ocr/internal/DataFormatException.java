/*
 * Error type for malformed data, optionally carrying a message and an inner ExceptionBase as its
 * cause.
 */
package com.aspose.ocr.internal;

public class DataFormatException extends ErrorBase
{
	public DataFormatException()
	{
	}

	public DataFormatException(String message)
	{
		super(message);
	}

	public DataFormatException(String message, ExceptionBase inner)
	{
		super(message, inner);
	}
}
