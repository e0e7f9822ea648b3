/*
 * Exception signalling that an array element was accessed as an incompatible type, carrying either
 * a default or a caller-supplied message.
 */
package com.aspose.ocr.internal;

public class ArrayTypeMismatchException extends SystemException {
    public ArrayTypeMismatchException() {
        super("Attempted to access an element as a type incompatible with the array.");
    }

    public ArrayTypeMismatchException(String message) {
        super(message);
    }
}
