/*
 * Element list of T that is also Disposable; it adds no members of its own.
 */
package com.aspose.ocr.internal;

public interface TypedValueList<T> extends ElementList<T>, Disposable
{
	
}
