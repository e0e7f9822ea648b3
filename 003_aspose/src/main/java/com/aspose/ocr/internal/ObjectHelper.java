package com.aspose.ocr.internal;

public class ObjectHelper {
    /**
     * Takes a value and deliberately does nothing with it.
     */
    public static void consume(Object value) {
    }
}
