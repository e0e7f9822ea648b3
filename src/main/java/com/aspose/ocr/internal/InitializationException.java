/*
 * Exception whose three constructors pass a message on to ExceptionBase, either alone or with a
 * cause given as an ExceptionBase or any Throwable.
 */
package com.aspose.ocr.internal;

/**
 * Thrown when an object cannot be initialized.
 */
public class InitializationException extends ExceptionBase
{
	public InitializationException(String message)
	{
		super(message);
	}

	public InitializationException(String message, ExceptionBase inner)
	{
		super(message, inner);
	}

	public InitializationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
