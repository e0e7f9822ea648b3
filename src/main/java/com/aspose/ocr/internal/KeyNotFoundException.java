/*
 * Signals a missing key with one fixed message.
 */
package com.aspose.ocr.internal;

public class KeyNotFoundException extends ImageException {
    public KeyNotFoundException() {
        super("The given key was not present in the dictionary.");
    }
}
