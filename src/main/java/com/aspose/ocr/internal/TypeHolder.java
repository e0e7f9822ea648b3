package com.aspose.ocr.internal;

/**
 * <b>INTERNAL ONLY.</b>
 *
 * @param <T> the generic type
 */
public class TypeHolder<T> {
}
