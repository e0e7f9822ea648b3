/*
 * Buffered InputStream base for decoders. Subclasses call setSource and allocateBuffer, then
 * implement decodeNextChunk to refill the buffer. Every read method drains the buffer through
 * ensureAvailable, which asks for a new chunk only when the current one is used up. fillBuffer and
 * fillFromSource help a subclass pull raw bytes from the source into the buffer.
 */
package com.aspose.ocr.pdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract buffered InputStream for decoders.
 * Subclasses supply a decodeNextChunk() that fills the buffer when it runs dry.
 */
abstract class DecodeInputStream extends InputStream {
    /** Source stream being decoded. */
    protected InputStream source = null;
    /** Decoded output buffer. */
    protected byte[] buffer = null;

    /**
     * Unread decoded bytes run from buffer[bufferPos] up to, but not including, buffer[bufferPos +
     * bufferAvailable].
     */
    private int bufferPos = 0;
    private int bufferAvailable = 0;

    protected void setSource(InputStream s) {
        this.source = s;
    }

    protected void allocateBuffer(int size) {
        this.buffer = new byte[size];
    }

    @Override
    public int read() throws IOException {
        int available = ensureAvailable();
        if (available <= 0) {
            return -1;
        }
        byte b = buffer[bufferPos++];
        bufferAvailable--;
        return b & 0xFF;
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        return readBuffered(bytes, off, len);
    }

    /**
     * Keeps copying until len bytes are copied or the decoder has no more. A partial count is
     * returned as is, and -1 only when nothing was copied, while len 0 returns 0 without decoding.
     */
    private int readBuffered(byte[] bytes, int off, int len) throws IOException {
        int read = 0;
        while (read < len) {
            int available = ensureAvailable();
            if (available <= 0) {
                return read > 0 ? read : -1;
            }
            int toRead = Math.min(len - read, available);
            System.arraycopy(buffer, bufferPos, bytes, off + read, toRead);
            bufferPos += toRead;
            bufferAvailable -= toRead;
            read += toRead;
        }
        return read;
    }

    private int ensureAvailable() throws IOException {
        if (bufferAvailable > 0) {
            return bufferAvailable;
        }
        bufferPos = 0;
        bufferAvailable = 0;
        // A chunk result of 0 or -1 both leave bufferAvailable at 0, which every reader treats as
        // end of stream.
        int produced = decodeNextChunk();
        if (produced > 0) {
            bufferAvailable = produced;
        }
        return bufferAvailable;
    }

    /**
     * Refills the buffer.
     *
     * @return number of bytes placed into the buffer, -1 at end of stream
     */
    protected abstract int decodeNextChunk() throws IOException;

    /**
     * Fills the whole buffer from the source stream.
     */
    protected int fillBuffer() throws IOException {
        return fillFromSource(0, buffer.length);
    }

    /**
     * Returns -1 only when the very first source read reports end of stream; a later end, a
     * zero-length read or an IOException returns the bytes read so far.
     */
    protected int fillFromSource(int start, int length) throws IOException {
        int read = 0;
        int available = source.available();
        try {
            while (available >= 0 && read < length) {
                int readCount = source.read(buffer, start + read, length - read);
                if (readCount < 0 && read == 0) {
                    return readCount;
                }
                if (readCount <= 0) {
                    return read;
                }
                read += readCount;
            }
        } catch (IOException e) {
            return read;
        }
        return read;
    }
}
