/*
 * Image source that also exposes its bytes as a seekable stream.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IImageStream;

public interface ImageDataStream extends IImageStream {
	SeekableStream getStream();
}
