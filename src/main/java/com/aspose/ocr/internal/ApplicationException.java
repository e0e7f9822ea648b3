/*
 * Exception for application errors; constructors take a message, optionally with a cause, or
 * default to the class name.
 */
package com.aspose.ocr.internal;

public class ApplicationException extends BaseException
{
	
	
	public ApplicationException()
	{
		super("ApplicationException");
	}
	
	public ApplicationException(String message)
	{
		super(message);
	}
	
	public ApplicationException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
