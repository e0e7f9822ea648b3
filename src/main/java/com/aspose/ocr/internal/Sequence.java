package com.aspose.ocr.internal;

/**
 * Subtype of Iterable that adds no members of its own.
 */
public interface Sequence<Item> extends Iterable<Item> {

}
