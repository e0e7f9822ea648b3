package com.aspose.ocr.internal;

/**
 * A generic Predicate for 1 argument.
 * 
 * @param <T> arg 1 type
 */
public abstract class Predicate<T> extends MulticastDelegate
{
    /**
     * Returns whether value satisfies the condition.
     */
    public abstract boolean test(T value);
}
