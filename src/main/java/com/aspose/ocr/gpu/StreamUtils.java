/*
 * Reads a whole file or stream into a byte array by copying through a fixed-size buffer;
 * copyStream closes both streams once the copy ends.
 */
package com.aspose.ocr.gpu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamUtils {
    /**
     * This value is public and mutable; if it is set to 0, read returns 0 at once and nothing is
     * copied.
     */
    public static int bufferSize = 8 * 1024;

    public static byte[] readAllBytes(File file) throws IOException {
        return readAllBytes(new FileInputStream(file));
    }
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        copyStream(in, buffer);
        return buffer.toByteArray();
    }
    // Copies all data and closes both streams
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException
    {
        int read = 0;
        byte[] bytes = new byte[bufferSize];

        // The loop stops on end of stream (-1) and also on a zero-length read.
        while ((read = in.read(bytes)) > 0)
        {
            out.write(bytes, 0, read);
        }

        out.flush();
        out.close();

        in.close();
    }
}
