/*
 * Common abstract base for the GIF block readers; it adds no state or behavior beyond BlockReader.
 */
package com.aspose.ocr.internal;

public abstract class GifBlockReader implements BlockReader {
    public GifBlockReader() {
    }

}
