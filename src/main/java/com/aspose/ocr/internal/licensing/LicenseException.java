package com.aspose.ocr.internal.licensing;

/**
 * Runtime exception carrying an error message.
 */
public class LicenseException extends RuntimeException
{
	/**
	 * Unchecked, so callers are not forced to declare or catch it.
	 */
	public LicenseException(String message)
	{
		super(message);
	}
	
	public LicenseException()
	{
		super("error, please report");
	}
}
