/*
 * A ByteOrderTransform that converts nothing: every transform call throws a ProcessingException
 * with the message given at construction, whatever the input.
 */
package com.aspose.ocr.gpu;

import com.aspose.ocr.internal.ProcessingException;

import java.nio.ByteOrder;

class ByteTransformFailure implements ByteOrderTransform {

    private final String message;

    public ByteTransformFailure(String message) {
        this.message = message;
    }

    @Override
    public byte[] transform(byte[] source, ByteOrder sourceOrder) {
        throw new ProcessingException(this.message);
    }
}
