package com.aspose.ocr.core.publicapi;

import com.aspose.ocr.internal.ApplicationException;

/**
 * Error of the recognition engine: missing input, bad font data or a wrong call order.
 */
public class OcrException extends ApplicationException {
    public OcrException(String message) {
        super(message);
    }
}
