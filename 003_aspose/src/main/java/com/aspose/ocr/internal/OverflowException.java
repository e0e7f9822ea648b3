/*
 * Unchecked arithmetic exception for overflow or underflow, built with a default message or with a
 * message the caller supplies.
 */
package com.aspose.ocr.internal;

@SuppressWarnings("serial")
public class OverflowException extends ArithmeticException {

    public OverflowException() {
        super("Overflow or underflow in the arithmetic operation.");
    }
    public OverflowException(String message) {
        super(message);
    }
}
