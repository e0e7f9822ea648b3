package com.aspose.ocr.internal;

/**
 * Arithmetic overflow or underflow; an ArithmeticException, so it needs no declaration.
 */
public class OverflowException extends ArithmeticException
{
	
	
	public OverflowException()
	{
		super("Overflow or underflow in the arithmetic operation.");
	}
	
	public OverflowException(String message)
	{
		super(message);
	}
}
