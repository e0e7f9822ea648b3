package com.aspose.ocr.internal;

/**
 * Thrown when a required argument is null.
 */
public class ArgumentNullError extends IllegalArgumentException
{
	/**
	 * Unchecked because it extends IllegalArgumentException, so callers need no throws clause.
	 */
	public ArgumentNullError(String message)
	{
		super(message);
	}
}
