/*
 * Reads a file or stream fully into a byte array by copying it into memory through a fixed-size
 * buffer.
 */
package com.aspose.ocr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamUtils {
	public static int bufferSize = 8 * 1024;

	public static byte[] readBytes(File file) throws IOException {
		@SuppressWarnings("resource")
		InputStream stream = new FileInputStream(file);
		return readAllBytes(stream);
	}

	public static byte[] readAllBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		copyStream(stream, buffer);
		return buffer.toByteArray();
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[bufferSize];
		// Starts at 1 only so the loop runs once; a read returning -1 at end of stream stops it.
		int count = 1;
		while (count > 0) {
			count = in.read(buffer);
			if (count > 0)
				out.write(buffer, 0, count);
		}
		// Both streams are closed here, so callers must not reuse them.
		out.flush();
		out.close();
		in.close();
	}
}
