package com.aspose.ocr.internal;

/**
 * Base of this part's exceptions; a runtime Exception (ExceptionBase) with the usual message and
 * cause constructors.
 */
public class BaseException extends ExceptionBase
{
	public BaseException()
	{
		// The no-argument form supplies a fixed default message rather than none.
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
