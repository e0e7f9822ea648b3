package com.aspose.ocr.internal;

/**
 * Thrown when an index lies outside the bounds of an array or collection.
 */
public class IndexOutOfRangeException extends IndexOutOfBoundsException
{
	public IndexOutOfRangeException()
	{
		super("Index was outside the bounds of the array.");
	}

	public IndexOutOfRangeException(String message)
	{
		super(message);
	}

	public IndexOutOfRangeException(String message, Throwable cause)
	{
		super(message);
		// The cause is attached afterwards because only the message goes to the parent
		// constructor.
		initCause(cause);
	}
}
