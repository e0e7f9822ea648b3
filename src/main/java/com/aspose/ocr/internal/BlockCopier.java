/*
 * Copies count bytes between two wrapped arrays, with both start positions given as byte offsets
 * rather than element indexes. When both arrays have the same element kind and the byte range
 * lines up with element boundaries, copyRaw turns the byte figures into element figures and hands
 * them to System.arraycopy. Otherwise the bytes move one at a time through a ByteBufferView window
 * over each array, and the destination window is flushed back.
 */
package com.aspose.ocr.internal;

import java.nio.ByteBuffer;

public class BlockCopier
{
    public static void copy(ArrayWrapper src, int startIndex, ArrayWrapper dst, int startIndex2, int count)
    {
        if (src == null)
        {
            throw new ArgumentNullException("src");
        }
        if (dst == null)
        {
            throw new ArgumentNullException("dst");
        }
        if (startIndex < 0)
        {
            throw new ArgumentOutOfRangeException("srcOffset", "Non-negative number required.");
        }
        if (startIndex2 < 0)
        {
            throw new ArgumentOutOfRangeException("dstOffset", "Non-negative number required.");
        }
        if (count < 0)
        {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }

        // The arguments are checked before unwrapping, so null arrays or negative offsets and
        // counts fail with argument exceptions before any data moves.
        Object s = ArrayWrapper.unwrap(src);
        Object d = ArrayWrapper.unwrap(dst);

        ByteBufferView.ElementKind srcElementType = ByteBufferView.getElementType(ByteBufferView.getArrayType(s));
        ByteBufferView.ElementKind dstElementType = ByteBufferView.getElementType(ByteBufferView.getArrayType(d));

        int srcElementSize = ByteBufferView.getElementSize(srcElementType);
        int dstElementSize = ByteBufferView.getElementSize(dstElementType);

        boolean canHandleManually = true;

        if (srcElementType.equals(dstElementType))
        {
            // Byte arrays take the direct path with no alignment test.
            if (srcElementType.equals(ByteBufferView.ElementKind.ByteObject) || srcElementType.equals(ByteBufferView.ElementKind.BytePrimitive))
            {
                canHandleManually = false;
                copyRaw(s, startIndex, d, startIndex2, count, srcElementSize);
            }
            else if (startIndex % srcElementSize == 0 && startIndex2 % dstElementSize == 0 && count % srcElementSize == 0)
            {
                // Wider elements take the direct path only when both offsets and the count are
                // whole multiples of the element size. For int arrays, offsets 8 and 4 with count
                // 16 become elements 2 and 1 and a length of 4.
                canHandleManually = false;
                copyRaw(s, startIndex, d, startIndex2, count, srcElementSize);
            }
        }

        if (canHandleManually)
        {
            // Each view covers count bytes from the requested offset, but the view's own offset
            // may lie before it, so each buffer is positioned by the difference.
            ByteBufferView srcView = ByteBufferView.create(s, startIndex, count, srcElementType, srcElementSize);
            ByteBufferView dstView = ByteBufferView.create(d, startIndex2, count, dstElementType, dstElementSize);

            ByteBuffer sB = srcView.getBuffer();
            ByteBuffer dB = dstView.getBuffer();

            dB.position(startIndex2 - dstView.getOffset());
            sB.position(startIndex - srcView.getOffset());

            for (int i = 0; i < count; i++)
            {
                byte b = sB.get();
                dB.put(b);
            }

            // Only the destination view is flushed, which writes the copied bytes back into its
            // array; the source is only read.
            dstView.flush();
        }
    }

    private static void copyRaw(Object src, int srcStartIndex, Object dst, int dstStartIndex, int count, int itemSize)
    {
        ByteBufferView.validateRange(src, srcStartIndex, count, itemSize);
        ByteBufferView.validateRange(dst, dstStartIndex, count, itemSize);

        // Byte figures are divided by the element size here, so callers must pass values already
        // known to be multiples of it.
        System.arraycopy(src, srcStartIndex / itemSize, dst, dstStartIndex / itemSize, count / itemSize);
    }
}
