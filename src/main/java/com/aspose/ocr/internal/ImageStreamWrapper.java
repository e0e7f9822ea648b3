/*
 * Pairs a SeekableStream with a strict flag, which the one-argument constructor sets to false;
 * getStream returns the wrapped stream as it was given.
 */
package com.aspose.ocr.internal;

public class ImageStreamWrapper extends BaseMarker {
    private final SeekableStream stream;
    private final boolean strict;

    public ImageStreamWrapper(SeekableStream stream) {
        this(stream, false);
    }

    public ImageStreamWrapper(SeekableStream stream, boolean strict) {
        this.stream = stream;
        this.strict = strict;
    }

    public SeekableStream getStream() {
        return stream;
    }
}
