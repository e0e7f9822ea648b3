package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.IOException;
import java.io.InputStream;

/**
 * A filter stream that decodes its input into a buffer: readHex fills buffer and returns the
 * number of bytes in it, or -1 at the end.
 */
@ExcludeFromJacocoGeneratedReport
abstract class PdfFilterStream extends InputStream {
    protected InputStream input;
    protected byte[] buffer;
    private int length;
    private int position;

    void setInput(InputStream input) {
        this.input = input;
    }

    void setBufferSize(int size) {
        buffer = new byte[size];
    }

    protected abstract int readHex() throws IOException;

    @Override
    public int read() throws IOException {
        if (position >= length) {
            length = readHex();
            position = 0;
            if (length <= 0) {
                length = 0;
                return -1;
            }
        }
        return buffer[position++] & 0xFF;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
