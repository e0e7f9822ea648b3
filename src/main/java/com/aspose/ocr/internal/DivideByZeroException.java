/*
 * An OverflowException subtype with a fixed division-by-zero message.
 */
package com.aspose.ocr.internal;

public class DivideByZeroException extends OverflowException
{
    public DivideByZeroException()
    {
        super("Attempted to divide by zero.");
    }
}
