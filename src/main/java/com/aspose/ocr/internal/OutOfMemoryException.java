package com.aspose.ocr.internal;

/**
 * 
 * The exception thrown when there is not enough memory to continue the
 * execution of a program.
 *
 */
public class OutOfMemoryException extends OutOfMemoryError
{

    /**
     * Creates a default instance of {@link OutOfMemoryException}.
     */
    public OutOfMemoryException()
    {
        super("There was not enough memory to continue the execution of the program");
    }

    /**
     * Creates an instance with the specified message.
     * 
     * @param message
     *            Error message text.
     */
    public OutOfMemoryException(String message)
    {
        super(message);
    }
    
    /**
     * Creates an instance with the specified message and cause.
     * 
     * @param message
     *            Error message text.
     * @param cause
     *            Cause of the exception.
     */
    public OutOfMemoryException(String message, Throwable cause) {
        // OutOfMemoryError has no (message, cause) constructor usable here, so the cause is
        // attached after construction through initCause.
        super(message);
        super.initCause(cause);
    }
}
