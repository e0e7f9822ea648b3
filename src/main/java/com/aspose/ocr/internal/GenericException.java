package com.aspose.ocr.internal;

/**
 * A failure of an imaging operation that has no more specific kind, such as selecting a frame
 * that the image does not have.
 */
public class GenericException extends RuntimeException
{
	/**
	 * Carries only a message, with no cause attached.
	 */
	public GenericException(String message)
	{
		super(message);
	}
}
