/*
 * Unchecked exception base that adds an inner-exception accessor over the cause, a runtime-type
 * lookup, an integer HResult code, and a toString that chains message, cause and stack frames.
 */
package com.aspose.ocr.internal;

public class ExceptionBase extends RuntimeException {

    /**
     * Integer error code; stays 0 until setHResult or setErrorCode assigns it.
     */
    int hResult;

    public ExceptionBase() {
        super("Exception of type System.Exception was thrown.");
    }

    public ExceptionBase(String message) {
        super(message);
    }

    public ExceptionBase(String message, Throwable cause) {
        super(message, cause);
    }

    public ExceptionBase(Throwable cause) {
        super(cause);
    }

    public Throwable getInnerException() {
        return getCause();
    }

    public RuntimeType getType() {
        return ObjectUtils.getType(this.getClass());
    }

    protected void setErrorCode(int i) {
        setHResult(i);
    }

    protected int getHResult() {
        return this.hResult;
    }

    protected void setHResult(int value) {
        this.hResult = value;
    }

    @Override
    public String toString() {
        String message = getMessage();
        // A null or empty message leaves only the class string; otherwise the result is the class
        // string, a colon, then the message.
        String result = (message == null || message.length() <= 0) ? getClass()
                                                                       .toString()
                            : getClass().toString() + ": " + message;

        // Appends the cause's own toString, then an end-of-inner-trace marker on the next line.
        if (getCause() != null) {
            result += " ---> " + getCause().toString()
                      + RuntimeSettings.newLine + "   "
                      + "--- End of inner exception stack trace ---";
        }

        // Each stack frame follows on its own line, separated by RuntimeSettings.newLine.
        if (getStackTrace() != null && getStackTrace().length > 0) {
            for (StackTraceElement e : getStackTrace()) {
                result += RuntimeSettings.newLine + e.toString();
            }
        }

        return result;
    }
}
