/*
 * Exception for reads or writes of protected memory; the no-argument form supplies a fixed default
 * message.
 */
package com.aspose.ocr.internal;

public class AccessViolationException extends SystemException
{
	
	
	public AccessViolationException()
	{
		super("Attempted to read or write protected memory. This is often an indication that other memory is corrupt.");
	}
	
	public AccessViolationException(String message)
	{
		super(message);
	}
}
