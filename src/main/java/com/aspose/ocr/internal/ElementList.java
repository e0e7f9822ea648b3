package com.aspose.ocr.internal;

import java.util.Iterator;

/**
 * An enumerator over the items of a collection.
 */
public interface ElementList<T> extends Iterator<T>
{
}
