package com.aspose.ocr.internal;

/**
 * Delegate type whose subclasses handle an object together with a Unit-typed argument.
 */
public abstract class TypedVisitor<T extends Unit>
    extends MulticastDelegate {

    public abstract void accept(Object x, T t);
}
