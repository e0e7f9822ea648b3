package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The bytes of a document or of a decoded stream, read from a movable position. acquire and
 * release guard a sequence of reads against other threads; release may be called without a
 * matching acquire.
 */
@ExcludeFromJacocoGeneratedReport
class SeekableSource {
    private final byte[] data;
    private int position;
    private final ReentrantLock lock = new ReentrantLock();

    SeekableSource(byte[] data) {
        // A null array becomes an empty one, so length is 0 and every read returns -1.
        this.data = data == null ? new byte[0] : data;
    }

    void acquire() {
        lock.lock();
    }

    void release() {
        if (lock.isHeldByCurrentThread())
            lock.unlock();
    }

    long getPosition() {
        return position;
    }

    void seek(long offset) {
        // Offsets are clamped to [0, length], so seek(-5) gives 0 and a seek past the end gives
        // length. The clamped value fits in an int.
        position = (int) Math.max(0, Math.min(offset, data.length));
    }

    void rewind() {
        position = 0;
    }

    long length() {
        return data.length;
    }

    /** The next byte, or -1 at the end. */
    int read() {
        // The & 0xFF gives 0..255, so a byte 0xFF is never confused with the -1 end marker.
        return position < data.length ? data[position++] & 0xFF : -1;
    }

    /** The next byte without moving, or -1 at the end. */
    int peek() {
        return position < data.length ? data[position] & 0xFF : -1;
    }

    byte[] readBytes(int count) {
        // The count is cut to the bytes left. A negative count returns an empty array and leaves
        // the position unchanged.
        int n = Math.max(0, Math.min(count, data.length - position));
        byte[] bytes = new byte[n];
        System.arraycopy(data, position, bytes, 0, n);
        position += n;
        return bytes;
    }

    /** The position of text at or after from, or -1. */
    int indexOf(byte[] text, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - text.length; i++) {
            for (int j = 0; j < text.length; j++)
                if (data[i + j] != text[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** The last position of text before end, or -1. */
    int lastIndexOf(byte[] text, int end) {
        outer:
        for (int i = Math.min(end, data.length) - text.length; i >= 0; i--) {
            for (int j = 0; j < text.length; j++)
                if (data[i + j] != text[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    byte[] getData() {
        return data;
    }
}
