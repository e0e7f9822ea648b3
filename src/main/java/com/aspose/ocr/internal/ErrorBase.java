package com.aspose.ocr.internal;

/**
 * Base of the errors raised while compressing or decompressing data.
 */
public class ErrorBase extends RuntimeException
{
	/**
	 * Unchecked, so callers do not have to declare or catch it.
	 */
	public ErrorBase()
	{
	}

	public ErrorBase(String message)
	{
		super(message);
	}

	public ErrorBase(String message, Throwable cause)
	{
		super(message, cause);
	}
}
