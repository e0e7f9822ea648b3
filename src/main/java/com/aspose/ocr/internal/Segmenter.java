/*
 * Declares segmentation: one blob in, an indexed list of blobs out.
 */
package com.aspose.ocr.internal;

public interface Segmenter {
    IndexedList<Blob> segment(Blob blob);
}
