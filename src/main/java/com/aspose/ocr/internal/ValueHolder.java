/*
 * Mutable one-value box; ChainCode keeps its free-node pool head in one.
 */
package com.aspose.ocr.internal;

class ValueHolder<T>
{
    private T value;

    public T getValue()
    {
        return value;
    }

    public void setValue(T value)
    {
        this.value = value;
    }

}
