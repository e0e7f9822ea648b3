/*
 * Exposes the process's standard input and output as SeekableStream objects, and builds shared
 * text writers and a reader on them once, when the class is initialized. The input stream can only
 * read, and the output stream can only write and flush; their other operations throw
 * NotSupportedException. The static initializer passes the two charset fields to initialize. It
 * encodes output with the secondary charset and decodes input with the primary one, and log
 * formats through outWriter.
 */
package com.aspose.ocr.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Console {
    // set internal charset for encoding(primary, secondary)
    static CharsetCodec primaryCharset = CharsetCodec.getDefault();
    static CharsetCodec secondaryCharset = CharsetCodec.getDefault();

    /**
     * Each call makes a new wrapper around System.in. All the wrappers share that one stream, so
     * bytes read through one are gone for the others.
     */
    public static SeekableStream stdin() {
        return new ConsoleInputStream(System.in);
    }

    public static SeekableStream stdout() {
        return new ConsoleOutputStream(StandardStreams.out);
    }

    static class ConsoleOutputStream extends SeekableStream {
        private PrintStream output;

        private ConsoleOutputStream(PrintStream out) {
            output = out;
        }

        public boolean canRead() {
            return false;
        }

        public boolean canSeek() {
            return true;
        }

        public boolean canWrite() {
            return true;
        }

        public long getLength() {
            return 0;
        }

        public long getPosition() {
            return 1;
        }

        public void setPosition(long value) {
            throw new NotSupportedException();
        }

        public void flush() {
            output.flush();
        }

        public int read(byte[] buffer, int offset, int count) {
            throw new NotSupportedException();
        }

        public long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        public void setLength(long value) {
            throw new NotSupportedException();
        }

        /**
         * Bytes go straight to the PrintStream with no charset work. Text encoding happens in the
         * StreamWriter built in initialize.
         */
        public void write(byte[] buffer, int offset, int count) {
            output.write(buffer, offset, count);
        }
    }

    static class ConsoleInputStream extends SeekableStream {
        private InputStream input;

        private ConsoleInputStream(InputStream in) {
            input = in;
        }

        public boolean canRead() {
            return true;
        }

        public boolean canSeek() {
            return false;
        }

        public boolean canWrite() {
            return false;
        }

        public long getLength() {
            return 0;
        }

        public long getPosition() {
            return 0;
        }

        public void setPosition(long value) {
            throw new NotSupportedException();
        }

        public void flush() {
            throw new NotSupportedException();
        }

        public int read(byte[] buffer, int offset, int count) {
            try {
                // Returns the count from InputStream.read, which is -1 at end of input. An
                // IOException is rethrown unchecked, with the original as its cause.
                return input.read(buffer, offset, count);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }

        public long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        public void setLength(long value) {
            throw new NotSupportedException();
        }

        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException();
        }
    }

    static TextWriter outWriter;
    // standard error writer
    private static TextWriter errWriter;
    // standard input reader
    private static TextReader inReader;

    static void initialize(CharsetCodec primaryCharset, CharsetCodec secondaryCharset) {
        // out
        StreamWriter stdout = new StreamWriter(stdout(), secondaryCharset);
        // With auto-flush on, each write reaches the console at once instead of waiting in the
        // writer's buffer.
        stdout.setAutoFlush(true);
        outWriter = TextWriter.synchronizedWriter(stdout);
        // err
        StreamWriter stderr = new StreamWriter(stdout(), secondaryCharset);
        stderr.setAutoFlush(true);
        errWriter = TextWriter.synchronizedWriter(stderr);
        // in
        inReader = new StreamReader(stdin(), primaryCharset);

        ObjectHelper.consume(outWriter);
        ObjectHelper.consume(errWriter);
        ObjectHelper.consume(inReader);
    }

    static {
        // Static initializers run in textual order, so both charset fields are already set when
        // this call reads them.
        initialize(primaryCharset, secondaryCharset);
    }

    /**
     * args is null only when a caller passes a null array explicitly; that message is written
     * unformatted. A bare log(msg) call gets an empty array and takes the formatting path.
     */
    public static void log(String message, Object... args) {
        if (args == null) {
            outWriter.writeLine(message);
        } else {
            outWriter.writeLine(message, args);
        }
    }
}
