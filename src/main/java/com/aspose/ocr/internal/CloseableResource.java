/*
 * Interface that extends Closeable and adds no members of its own.
 */
package com.aspose.ocr.internal;

public interface CloseableResource extends Closeable {
}
