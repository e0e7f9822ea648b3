package com.aspose.ocr.internal;

/**
 * One record of a metafile: its function number, its size and bytes, and how it is played.
 */
public interface MetafileRecord {

    /** The function number of the record. */
    int getType();

    /** The size in bytes, with the 6-byte prefix of size and function. */
    int getSize();

    /** Writes the parameters at the offset and returns the offset just past them. */
    int encode(byte[] buf, int offset);

    /** Plays the record through the writer. */
    void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException;
}
