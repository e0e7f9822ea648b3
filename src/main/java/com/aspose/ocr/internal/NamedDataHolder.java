/*
 * Holds the name and stream given to its constructor and returns them unchanged from the NamedData
 * getters.
 */
package com.aspose.ocr.internal;

final class NamedDataHolder implements NamedData {
    private final String name;
    private final int mode;
    private final SeekableStream data;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public SeekableStream getData() {
        return data;
    }

    public NamedDataHolder(String namedData, SeekableStream input) {
        this.name = namedData;
        this.mode = 2;
        this.data = input;
    }
}
