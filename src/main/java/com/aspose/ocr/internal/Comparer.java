/*
 * Abstract base for comparing two values of one type; subclasses supply compare.
 */
package com.aspose.ocr.internal;

public abstract class Comparer<T> extends ObjectBase {
   public abstract int compare(T first, T second);
}
