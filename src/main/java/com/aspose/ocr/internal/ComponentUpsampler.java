/*
 * Contract for enlarging a component's samples within the shared planes array.
 */
package com.aspose.ocr.internal;

public interface ComponentUpsampler {
    void upsample(byte[][][] planes);
}
