/*
 * Raised when a resource bundle cannot be loaded; its only constructor requires an inner cause.
 */
package com.aspose.ocr.internal;

class ResourceLoadException extends ExceptionBase
{

	public ResourceLoadException(String message, ExceptionBase internalException)
	{
		super(message, internalException);
	}

}
