package com.aspose.ocr.internal;

import java.nio.ByteBuffer;

public class ArrayCopy {

    /**
     * Copies a range of elements from an Array starting at the specified source index
     * and pastes them to another Array starting at the specified destination index.
     * The length and the indexes are specified as bytes (octets).
     *
     * @param src       An instance of ArrayUtils from which elements must be copied to dst
     * @param srcOffset The (zero-based) index in the source array at which copying must begin
     * @param dst       An instance of ArrayUtils which elements from src must be copied
     * @param dstOffset The (zero-based) index in the destination array at which storing must begin
     * @param count     The number of elements to copy (as bytes, octets)
     */
    public static void copy(ArrayUtils src, int srcOffset, ArrayUtils dst, int dstOffset, int count) {
        // Offsets and count are in bytes, not elements.
        if (src == null) {
            throw new ArgumentNullException("src");
        } else if (dst == null) {
            throw new ArgumentNullException("dst");
        } else if (srcOffset < 0) {
            throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
        } else if (dstOffset < 0) {
            throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }

        Object srcArray = ArrayUtils.unwrap(src);
        Object dstArray = ArrayUtils.unwrap(dst);

        ByteBufferView.ElementKind srcTypeCode = ByteBufferView.getElementType(ByteBufferView.getArrayType(srcArray));
        ByteBufferView.ElementKind dstTypeCode = ByteBufferView.getElementType(ByteBufferView.getArrayType(dstArray));

        final int srcTypeSize = ByteBufferView.getElementSize(srcTypeCode);
        final int dstTypeSize = ByteBufferView.getElementSize(dstTypeCode);

        // Same element type allows a direct array copy when the elements are bytes or both offsets
        // fall on element boundaries.
        if (srcTypeCode.equals(dstTypeCode) &&
                (srcTypeCode.equals(ByteBufferView.ElementKind.ByteObject)
                        || srcTypeCode.equals(ByteBufferView.ElementKind.BytePrimitive) ||
                        (srcOffset % srcTypeSize == 0) &&
                                (dstOffset % dstTypeSize == 0))) {
            copyPrimitive(srcArray, srcOffset, dstArray, dstOffset, count, srcTypeSize);
            return;
        }

        // Otherwise the ranges are viewed as bytes so types of different sizes or unaligned
        // offsets can be copied.
        ByteBufferView srcBuffer = ByteBufferView.create(srcArray, srcOffset, count, srcTypeCode, srcTypeSize);
        ByteBufferView dstBuffer = ByteBufferView.create(dstArray, dstOffset, count, dstTypeCode, dstTypeSize);

        ByteBuffer srcByteBuffer = srcBuffer.getBuffer();
        ByteBuffer dstByteBuffer = dstBuffer.getBuffer();

        // Positions are relative to the start of each wrapped byte window.
        dstByteBuffer.position(dstOffset - dstBuffer.getOffset());
        srcByteBuffer.position(srcOffset - srcBuffer.getOffset());

        for (int i = 0; i < count; i++) {
            dstByteBuffer.put(srcByteBuffer.get());
        }
        // The changed bytes are copied back into the destination array.
        dstBuffer.flush();
    }

    private static void copyPrimitive(Object src, int srcOffset, Object dst, int dstOffset, int count, int typeSize) {
        ByteBufferView.validateRange(src, srcOffset, count, typeSize);
        ByteBufferView.validateRange(dst, dstOffset, count, typeSize);
        // Byte offsets and count become element indices: int arrays, offset 8, count 12 copy 3
        // elements from index 2; a count not divisible by the size drops the remainder.
        System.arraycopy(src, srcOffset / typeSize, dst, dstOffset / typeSize, count / typeSize);
    }
}
