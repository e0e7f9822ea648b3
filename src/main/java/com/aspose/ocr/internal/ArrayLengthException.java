package com.aspose.ocr.internal;

import com.aspose.ocr.core.publicapi.OcrException;

/// <summary>Exception raised in case of array of incorrect length</summary>
public class ArrayLengthException extends OcrException
{
	/**
	 * The message is fixed and carries no detail about the expected length.
	 */
	public ArrayLengthException()
	{
		super("The array does not have the length the operation needs.");
	}
}
