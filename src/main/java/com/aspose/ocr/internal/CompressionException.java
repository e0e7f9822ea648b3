/*
 * Error type for compression failures, built with or without a message.
 */
package com.aspose.ocr.internal;

public class CompressionException extends ErrorBase
{
	public CompressionException()
	{
	}

	public CompressionException(String message)
	{
		super(message);
	}
}
