package com.aspose.ocr.internal;

/**
 * 
 * The exception that is thrown when binding to a member results in more than
 * one member matching the binding criteria.
 *
 */
public class AmbiguousMatchException extends ImageException
{

    /**
     * Constructs an instance of {@link AmbiguousMatchException} with the default message.
     */
    public AmbiguousMatchException()
    {
        super("Ambiguous match found.");
    }

    /**
     * Constructs an instance of {@link AmbiguousMatchException} with a specified message string.
     * 
     * @param message
     *            A string that describes the error.
     */
    public AmbiguousMatchException(String message)
    {
        super(message);
    }
}
