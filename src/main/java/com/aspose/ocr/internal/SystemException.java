package com.aspose.ocr.internal;

/**
 * Base of the runtime's predefined exceptions (argument, access, type mismatch, XML ...).
 */
public class SystemException extends BaseException
{
	/**
	 * Without a message, the text is "System error.".
	 */
	public SystemException()
	{
		super("System error.");
	}

	public SystemException(String message)
	{
		super(message);
	}

	public SystemException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
