package com.aspose.ocr.internal;

/**
 * Thrown when a type cannot be built, such as an array of more than 32 dimensions.
 */
public class TypeLoadException extends RuntimeException
{
	public TypeLoadException(String message)
	{
		super(message);
	}
}
