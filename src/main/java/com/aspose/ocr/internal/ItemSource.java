/*
 * Marker interface that extends Sequence<T> without adding any members.
 */
package com.aspose.ocr.internal;

public interface ItemSource<T> extends Sequence<T>
{
}
