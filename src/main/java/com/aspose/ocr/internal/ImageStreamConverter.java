/*
 * Turns an IImageStream into a SeekableStream: null gives null, an ImageDataStream hands over its
 * own stream, and any other stream is read fully into memory, with an IOException rethrown as
 * UncheckedIOException.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.IImageStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class ImageStreamConverter {
    public static SeekableStream toImageData(IImageStream stream) {
        SeekableStream result;
        if (stream == null) {
            return null;
        }
        if (stream instanceof ImageDataStream) {
            result = ((ImageDataStream) stream).getStream();
        } else {
            try {
                result = SeekableStream.fromBytes(stream.getData().readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return result;
    }
}
