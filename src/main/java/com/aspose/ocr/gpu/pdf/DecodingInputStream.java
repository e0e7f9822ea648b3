package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.IOException;
import java.io.InputStream;

/**
 * A filter stream that decodes its source a block at a time: decodeNextBlock fills block and
 * returns the number of bytes in it, or -1 at the end.
 */
@ExcludeFromJacocoGeneratedReport
abstract class DecodingInputStream extends InputStream {
    protected InputStream source;
    protected byte[] block;
    private int blockLength;
    private int blockPosition;

    void setSource(InputStream source) {
        this.source = source;
    }

    void setBlockSize(int size) {
        block = new byte[size];
    }

    protected abstract int decodeNextBlock() throws IOException;

    @Override
    public int read() throws IOException {
        // A loop, not an if, because a block of 0 bytes is possible; decoding goes on until a byte
        // arrives or the end is reached.
        while (blockPosition >= blockLength) {
            blockLength = decodeNextBlock();
            blockPosition = 0;
            if (blockLength < 0) {
                // A later read calls decodeNextBlock again rather than reading stale bytes.
                blockLength = 0;
                return -1;
            }
        }
        // The mask maps the signed byte into 0..255, so -1 only ever means end of stream; byte -1
        // is returned as 255.
        return block[blockPosition++] & 0xFF;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
