/*
 * Message-only exception that extends ExceptionBase directly rather than ProcessingException.
 */
package com.aspose.ocr.internal;

public class ValidationException extends ExceptionBase
{
	public ValidationException(String message) {
		super(message);		
	}
}
