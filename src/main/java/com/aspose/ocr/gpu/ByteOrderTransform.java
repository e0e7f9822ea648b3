package com.aspose.ocr.gpu;

import java.nio.ByteOrder;

/**
 * Turns bytes stored in the given byte order into the order the caller works in.
 */
interface ByteOrderTransform {
    /**
     * Implementations may throw instead of returning bytes, as ByteTransformFailure does.
     */
    byte[] transform(byte[] source, ByteOrder sourceOrder);
}
