/*
 * ImageException subtype for invalid-format errors, with a default message when none is given.
 */
package com.aspose.ocr.internal;

public class FormatException extends ImageException {

    public FormatException() {
        super("One of the identified items was in an invalid format.");
    }

    public FormatException(String message) {
        super(message);
    }
}
