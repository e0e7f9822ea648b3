package com.aspose.ocr.internal;

/**
 * Root of the library's own unchecked exceptions; a plain RuntimeException with the usual
 * message and cause constructors.
 */
public class BaseException extends RuntimeException
{
	public BaseException()
	{
		super("Exception of type System.Exception was thrown.");
	}

	public BaseException(String message)
	{
		super(message);
	}

	public BaseException(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	public BaseException(Throwable innerException)
	{
		super(innerException);
	}
}
