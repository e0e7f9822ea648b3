/*
 * Maps object numbers to cross-reference entries. An UncompressedEntry gives a byte offset, and a
 * CompressedEntry gives an object stream number and an index within it. Entries are filled by
 * parseClassicTable from text rows or by parseXrefStream from fixed-width binary fields described
 * by W and Index. getEntry searches this table first, then, for classic tables only, a previous
 * table loaded once through the trailer, then the fallback chain. Each of those tables is searched
 * the same way in turn.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Structure for storing and accessing the cross-reference (xref) table of a PDF document.
 * Supports linking to fallback and previous xref tables.
 */
@ExcludeFromJacocoGeneratedReport
class XrefTable {

    /**
     * Keyed by object number; a later put for the same number replaces the earlier entry.
     */
    private ConcurrentHashMap<Integer, XrefEntry> entries = new ConcurrentHashMap<Integer, XrefEntry>(4096);
    PdfIndirectObject trailer;
    /**
     * Head of a singly linked chain of fallback tables, extended by addFallback.
     */
    private XrefTable fallback;
    private XrefTable prevTable;

    private boolean isClassic;
    /**
     * These flags make each load attempt run at most once, even when it yields no table.
     */
    private boolean fallbackLoaded;
    private boolean prevLoaded;



    /**
     * Added to every uncompressed offset when it is read, not when it is stored, so changing it
     * moves all entries.
     */
    protected int baseOffset;

    /**
     * Returns null when neither this table nor any previous or fallback table has the number.
     */
    XrefEntry getEntry(Integer ref) {
        XrefEntry entry = entries.get(ref);
        if (entry != null) {
            return entry;
        }

        // Try the previous xref table
        loadPrevTable();
        if (prevTable != null) {
            entry = prevTable.getEntry(ref);
            if (entry != null) {
                return entry;
            }
        }

        // Try the fallback table
        loadFallbackTable();
        if (fallback != null) {
            entry = fallback.getEntry(ref);
            if (entry != null) {
                return entry;
            }
        }

        return entry;
    }

    private void loadPrevTable() {
        // Only classic tables follow the trailer's previous link; tables filled from a stream skip
        // this step.
        if (isClassic && !prevLoaded && prevTable == null && trailer != null) {
            trailer.loadPrevious();
            prevTable = trailer.previous;
            prevLoaded = true;
        }
    }

    private void loadFallbackTable() {
        // fallback is not assigned here; it changes only through addFallback.
        if (!fallbackLoaded && fallback == null && trailer != null) {
            trailer.loadFallback();
            fallbackLoaded = true;
        }
    }

    /**
     * A further fallback is pushed down the chain, so tables are searched in the order they were
     * added.
     */
    void addFallback(XrefTable fallback) {
        if (this.fallback == null) {
            this.fallback = fallback;
        } else {
            this.fallback.addFallback(fallback);
        }
    }

    /**
     * Reads subsections, each a first object number and a count followed by that many rows of
     * offset, generation and status. It stops at a non-number token or an I/O failure.
     */
    void parseClassicTable(PdfObjectParser parser) {
        isClassic = true;
        while (true) {
            try {
                Object firstRefObj = parser.readToken(16);
                if (!(firstRefObj instanceof Number)) {
                    // The token is pushed back so the caller can read what follows the table.
                    parser.unreadToken();
                    return;
                }

                int firstRef = ((Number) firstRefObj).intValue();
                int count = ((Number) parser.nextValue()).intValue();

                int objectNumber = firstRef;
                for (int i = 0; i < count; ++i) {
                    long offset = parser.readInt();
                    int generation = parser.readInt();
                    char status = parser.readChar();
                    // Only in-use rows are stored; free rows just advance the number.
                    if (status == 'n') {
                        putUncompressedEntry(objectNumber, offset, generation);
                    }
                    else if (status == 'f' && i == 0 && firstRef > 0 && offset == 0 && generation == 65535) {

                        --objectNumber;
                    }

                    ++objectNumber;
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    protected void putUncompressedEntry(int i, long offset, int generation) {
        UncompressedEntry entry = new UncompressedEntry(i, offset, generation);
        entries.put(i, entry);
    }

    /**
     * Reads Size, Index and W from the dictionary, then one binary row per object number listed by
     * Index.
     */
    void parseXrefStream(PdfObjectResolver resolver, HashMap dictionary, InputStream streamData) {
        try {
            // Read the Size of this table
            int size = resolver.getInt(dictionary, new PdfName("Size"));
            // Read the Index, an array of first-obj-num, number-of-objects pairs
            List index = (List) resolver.getValue(dictionary, new PdfName("Index"));
            // Without Index the stream covers numbers 0 to Size-1 in one subsection.
            if (index == null) {
                index = new ArrayList(2);
                index.add(0);
                index.add(size);
            }
            // Read the field widths
            List widths = (List) resolver.getValue(dictionary, new PdfName("W"));
            int[] wI = null;
            if (widths != null) {
                wI = new int[widths.size()];
                for (int i = 0; i < widths.size(); ++i) {
                    wI[i] = ((Number) widths.get(i)).intValue();
                }
            }
            int typeFieldSize = wI[0];
            int field2Size = wI[1];
            int field3Size = wI[2];
            if (typeFieldSize < 0 || field2Size < 0 || field3Size < 0
                    || typeFieldSize + field2Size + field3Size == 0) {
                // every entry must take up at least one byte of the stream
                return;
            }

            // Read the entries of each index pair
            for (int pair = 0; pair + 1 < index.size(); pair += 2) {
                int objectNumber = ((Number) index.get(pair)).intValue();
                int maxI = objectNumber + ((Number) index.get(pair + 1)).intValue();
                for (int i = objectNumber; i < maxI; ++i) {
                    int type = XrefEntry.UncompressedType;
                    // A zero-width type field means every row is type 1.
                    if (typeFieldSize > 0) {
                        type = readIntField(streamData, typeFieldSize);
                    }
                    if (type == XrefEntry.UncompressedType) {
                        // With W [1 2 1], the bytes 01 00 0F 00 give type 1, offset 15 and
                        // generation 0.
                        long offset = readLongField(streamData, field2Size);
                        int generation = 0;
                        if (field3Size > 0) {
                            generation = readIntField(streamData, field3Size);
                        }
                        putUncompressedEntry(i, offset, generation);
                    }
                    else if (type == XrefEntry.CompressedType) {
                        // Stream number and index come from the second and third fields; a zero
                        // width yields 0.
                        int streamNumber = readIntField(streamData, field2Size);
                        int indexInStream = readIntField(streamData, field3Size);
                        putCompressedEntry(i, streamNumber, indexInStream);
                    }
                    else if (type == 0) {
                        // skip free entries
                        readIntField(streamData, field2Size);
                        readIntField(streamData, field3Size);
                    }
                }
            }
        } catch (IOException e) {
            return;
        }
    }

    /**
     * Reads size bytes as one big-endian unsigned number: bytes 01 02 give 258, and size 0 gives
     * 0. A stream that ends early raises EOFException.
     */
    long readLongField(InputStream data, int size) throws IOException {
        long number = 0;

        for (int i = 0; i < size; ++i) {
            // Read in a byte (8 bits), and shift it over previous bytes
            int byteRead = data.read();
            if (byteRead < 0) {
                throw new EOFException();
            }
            long longByte = byteRead & 0xFFL;
            number <<= 8;
            number = number | longByte; // add this byte
        }

        return number;
    }

    /**
     * Same big-endian reading into an int, so for sizes above 4 only the last four bytes remain.
     */
    int readIntField(InputStream data, int size) throws IOException {
        int number = 0;

        for (int i = 0; i < size; ++i) {
            // Read in a byte (8 bits), and shift it over previous bytes
            int byteRead = data.read();
            if (byteRead < 0) {
                throw new EOFException();
            }
            number <<= 8;
            number = number | byteRead; // add this byte
        }

        return number;
    }

    protected void putCompressedEntry(int i, int streamNumber, int index) {
        CompressedEntry entry = new CompressedEntry(i, streamNumber, index);
        entries.put(i, entry);
    }

    /**
     * Inner rather than static, so each entry reads its table's current baseOffset.
     */
    @ExcludeFromJacocoGeneratedReport
    class UncompressedEntry extends XrefEntry {
        private long offset;
        private int generation;
        UncompressedEntry(int objectNumber, long offset, int generation) {
            super(XrefEntry.UncompressedType, objectNumber);
            this.offset = offset;
            this.generation = generation;
        }
        long getOffset() {
            // A stored offset of 100 with baseOffset 5 gives 105.
            return offset + baseOffset;
        }
    }
    // Static classes

    @ExcludeFromJacocoGeneratedReport
    static class CompressedEntry extends XrefEntry {
        private int streamNumber;
        private int index;
        CompressedEntry(int objectNumber, int streamNumber, int index) {
            super(XrefEntry.CompressedType, objectNumber);
            this.streamNumber = streamNumber;
            this.index = index;
        }
        int getStreamNumber() {
            return streamNumber;
        }
        int getIndex() {
            return index;
        }
    }

    @ExcludeFromJacocoGeneratedReport
    static class XrefEntry {
        /**
         * Type codes as written in an xref stream's first field; type 0 marks free rows, which are
         * never stored.
         */
        private static final int UncompressedType = 1;
        private static final int CompressedType = 2;
        private int type;
        private int objectNumber;
        XrefEntry(int type, int objectNumber) {
            this.type = type;
            this.objectNumber = objectNumber;
        }
    }
}
