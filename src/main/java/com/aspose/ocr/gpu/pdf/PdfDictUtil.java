/*
 * Gets the dictionary behind a resource wrapper, a stream or a plain map, and null for any other
 * value, so callers can treat all three alike.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.HashMap;

/**
 * Reads dictionaries out of values that may be a dictionary or a stream.
 */
@ExcludeFromJacocoGeneratedReport
class PdfDictUtil {

    private PdfDictUtil() {
    }

    static HashMap getDictionary(Object value) {
        if (value instanceof ObjectResolver)
            return ((ObjectResolver) value).dictionary;
        if (value instanceof PdfStream)
            return ((PdfStream) value).dictionary;
        if (value instanceof HashMap)
            return (HashMap) value;
        return null;
    }

    static HashMap getDictionary(HashMap dictionary, PdfName key) {
        // Tolerates a null outer dictionary; a missing key also gives null.
        if (dictionary == null)
            return null;
        return getDictionary(dictionary.get(key));
    }
}
