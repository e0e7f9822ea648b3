package com.aspose.ocr;

/*
* Custom exception class of the OCR library.
*/
public class AsposeOCRException extends Exception {

    /**
     * Set by both constructors; getMessage returns the message given at construction.
     */
    private String message = "";

    public AsposeOCRException(final String message) {
        super(message);
        this.message = message;
    }

    public AsposeOCRException(final String message, final Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
