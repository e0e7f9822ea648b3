/*
 * A name paired with a seekable stream of data.
 */
package com.aspose.ocr.internal;

public interface NamedData {
    String getName();

    SeekableStream getData();
}
