/*
 * Exception for an invalid argument that can also record the parameter's name. Only the (message,
 * paramName) constructor sets the name. When the name is non-empty, getMessage appends it on a new
 * line, so message "Bad" with name "region" reads "Bad\nParameter name: region".
 */
package com.aspose.ocr.internal;

public class ArgumentException extends SystemException
{
	
	
	private String paramName;
	
	public ArgumentException()
	{
		super("Value does not fall within the expected range.");
	}
	
	public ArgumentException(String message)
	{
		super(message);
	}
	
	public ArgumentException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
	
	public ArgumentException(String message, String paramName)
	{
		super(message);
		this.paramName = paramName;
	}
	
	@Override
	public String getMessage()
	{
		if ((paramName == null) || (paramName.length() <= 0))
		{
			return super.getMessage();
		}
		else
		{
			return super.getMessage() + "\n" + StringFormatter.format("Parameter name: {0}", new Object[]{paramName});
		}
	}
}
