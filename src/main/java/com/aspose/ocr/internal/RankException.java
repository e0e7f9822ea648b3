package com.aspose.ocr.internal;

/**
 * 
 * The exception that is thrown when an array with the wrong number of dimensions is passed to a method.
 *
 */
public class RankException extends ImageException
{

    /**
     * Constructs a new {@link RankException} with a default message.
     */
    public RankException()
    {
        super("Attempted to operate on an array with the incorrect number of dimensions.");
    }

    /**
     * Constructs a new {@link RankException} with a specified error message.
     * 
     * @param message
     *            A string that describes the error.
     */
    public RankException(String message)
    {
        super(message);
    }
}
