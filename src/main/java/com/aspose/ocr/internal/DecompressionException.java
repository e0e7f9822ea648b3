/*
 * Error type for decompression failures, built with or without a message.
 */
package com.aspose.ocr.internal;

public class DecompressionException extends ErrorBase
{
	public DecompressionException()
	{
	}

	public DecompressionException(String message)
	{
		super(message);
	}
}
