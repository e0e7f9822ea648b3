/*
 * Wraps a runtime failure during resource loading, keeping it as the cause.
 */
package com.aspose.ocr.internal;

class ResourceException extends BaseException
{
    public ResourceException(String message, RuntimeException innerException)
    {
        super(message, innerException);
    }
}
