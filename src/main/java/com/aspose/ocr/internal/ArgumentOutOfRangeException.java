/*
 * Argument exception for a value outside its valid range, optionally recording the offending
 * value. Constructors that take both strings put the parameter name first and the message second.
 * getMessage builds on the parent's text, so message "Bad", name "region" and value 7 give
 * "Bad\nParameter name: region\nActual value was 7.".
 */
package com.aspose.ocr.internal;

public class ArgumentOutOfRangeException extends ArgumentException
{
	
	
	private Object actualValue;
	
	public ArgumentOutOfRangeException()
	{
		super("Specified argument was out of the range of valid values.");
	}
	
	public ArgumentOutOfRangeException(String paramName)
	{
		super("Specified argument was out of the range of valid values.", paramName);
	}
	
	public ArgumentOutOfRangeException(String paramName, Throwable innerException)
	{
		super(paramName, innerException);
	}
	
	public ArgumentOutOfRangeException(String paramName, String message)
	{
		super(message, paramName);
	}
	
	public ArgumentOutOfRangeException(String paramName, Object actualValue, String message)
	{
		super(message, paramName);
		this.actualValue = actualValue;
	}
	
	@Override
	public String getMessage()
	{
		if (actualValue == null)
		{
			return super.getMessage();
		}
		else
		{
			String valueMsg = StringFormatter.format("Actual value was {0}.", new Object[]{actualValue});
			// With no parent message, only the value line is returned.
			if (super.getMessage() == null)
			{
				return valueMsg;
			}
			else
			{
				return super.getMessage() + "\n" + valueMsg;
			}
		}
	}
}
