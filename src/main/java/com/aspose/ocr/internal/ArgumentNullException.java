/*
 * Argument exception for a null value; the two-string constructor takes the parameter name first
 * and the message second.
 */
package com.aspose.ocr.internal;

public class ArgumentNullException extends ArgumentException
{
	
	
	public ArgumentNullException()
	{
		super("Value cannot be null.");
	}
	
	public ArgumentNullException(String paramName)
	{
		super("Value cannot be null.", paramName);
	}
	
	public ArgumentNullException(String paramName, String message)
	{
		super(message, paramName);
	}
}
