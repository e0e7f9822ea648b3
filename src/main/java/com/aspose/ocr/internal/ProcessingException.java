/*
 * Message-only ExceptionBase subtype that five other exception classes here extend.
 */
package com.aspose.ocr.internal;

public class ProcessingException extends ExceptionBase
{
	public ProcessingException(String message)
	{
		super(message);
	}
}
