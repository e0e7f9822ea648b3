/*
 * PointKey subtype that adds an abstract size query for concrete keys.
 */
package com.aspose.ocr.internal;

public abstract class KeyBase extends PointKey
{
    protected KeyBase(Object value, int first, int second)
    {
        super(value, first, second);
    }

    public abstract int getSize();
}
