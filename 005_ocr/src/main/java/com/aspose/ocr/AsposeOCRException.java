package com.aspose.ocr;

/*
* Custom exception class of the OCR library.
*/
public class AsposeOCRException extends Exception {

    /**
     * Set only by the one-argument constructor; with the cause constructor getMessage returns ""
     * instead of the message.
     */
    private String message = "";

    public AsposeOCRException(final String message) {
        super(message);
        this.message = message;
    }

    public AsposeOCRException(final String message, final Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
