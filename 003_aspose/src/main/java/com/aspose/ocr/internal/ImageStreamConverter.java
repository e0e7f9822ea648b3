package com.aspose.ocr.internal;

import com.aspose.ocr.IImageStream;

public final class ImageStreamConverter {
    /**
     * Null input gives null. A seekable wrapper hands back its own stream; any other source is
     * copied from getData.
     */
    public static SeekableStream toImageData(IImageStream stream) {
        SeekableStream result;
        if (stream == null) {
            return null;
        }
        if (stream instanceof SeekableImageStream) {
            result = ((SeekableImageStream) stream).getStream();
        } else {
            result = SeekableStream.fromBytes(stream.getData());
        }
        return result;
    }
}
