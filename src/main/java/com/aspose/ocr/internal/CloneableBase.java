package com.aspose.ocr.internal;

/**
 * Value type whose Clone and CloneTo work on plain objects.
 */
public abstract class CloneableBase extends ValueType<Object>
{
}
