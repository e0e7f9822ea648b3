/*
 * Builds and serialises one TIFF image file directory. The constructor drops any Exif or GPS
 * pointer entries from the given list. For each non-empty child list it adds an IfdPointerEntry
 * that writes that child directory inline, then sorts. write lays out the directory in two passes
 * over the same filtered entries: writeValues emits the records with the value offsets they will
 * use, and, after seeking to the value area, writePadding emits the values themselves, each padded
 * to four bytes.
 */
package com.aspose.ocr.internal;

public class TiffIfd
{
    private final ObjectList<TiffEntry> entries;

    public TiffIfd(TiffEntry[] entries, TiffEntry[] exif, TiffEntry[] gps) {
        this.entries = new ObjectList<TiffEntry>(java.util.Arrays.asList(entries));
        // 34665: Exif IFD pointer tag, 34853: GPS IFD pointer tag
        for (TiffEntry entry : entries) {
            if (ObjectUtils.toInt(entry.getTag(), 8) == 34665 || ObjectUtils.toInt(entry.getTag(), 8) == 34853) {
                // Iterates the input array, so removing from this.entries does not disturb the
                // loop.
                this.entries.remove2(entry);
            }
        }
        if (exif != null && exif.length > 0) {
            this.entries.add(new IfdPointerEntry(exif, ObjectUtils.toInt(34665, 9)));
        }
        if (gps != null && gps.length > 0) {
            this.entries.add(new IfdPointerEntry(gps, ObjectUtils.toInt(34853, 9)));
        }
        this.entries.sort(null);
    }

    public int getSize() {
        return TiffOptions.countTags(entries.toArray(new TiffEntry[0]));
    }


    public static void writeHeader(ByteOrderReader writer) {
        // 0x4949 ("II") little-endian, 0x4D4D ("MM") big-endian
        int order = 18761;
        if (ObjectUtils.isInstance(writer, BigEndianReader.class)) {
            order = 19789;
        }
        writer.writeShort((short) order);
        // TIFF magic number
        writer.writeShort((short) 42);
        // First-IFD offset: the position after this 4-byte field, so a header started at 0 points
        // to 8.
        writer.writeULong(ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(writer.getPosition(), 11), 10) + 4L, 10));
    }


    /**
     * Each replacement takes the slot of the first entry with the same tag; entries with no match
     * are dropped and the list is not re-sorted.
     */
    public void replaceEntries(TiffEntry[] entries) {
        for (TiffEntry entry : entries) {
            for (int i = 0; i < this.entries.size(); i++) {
                if (ObjectUtils.toInt(this.entries.get(i).getTag(), 8) == ObjectUtils.toInt(entry.getTag(), 8)) {
                    this.entries.set(i, entry);
                    break;
                }
            }
        }
    }

    public long getDataLength() {
        // 2-byte count, 12 bytes per tag and a 4-byte next-directory offset: 10 tags give 126
        // bytes.
        return ObjectUtils.toLong(this.getSize() * 12 + 2 + 4L, 11);
    }


    public void write(ByteOrderReader writer, long position, boolean last) {
        long startValues = position;
        // align value data to a 4-byte boundary
        long num2 = 4L - ObjectUtils.toLong(ObjectUtils.toLong(startValues, 10) % 4L, 10);
        if (!(ObjectUtils.toLong(Long.valueOf(num2), 10) == 4L))
        {
            startValues = ObjectUtils.toLong(ObjectUtils.toLong(startValues, 10) + ObjectUtils.toLong(num2, 10), 10);
        }
        writer.writeUShort(ObjectUtils.toInt(this.getSize(), 9));
        TiffEntry[] sorted = this.entries.toArray(new TiffEntry[0]);
        long num3 = writeValues(writer, sorted, startValues);
        // The end of the value area becomes the next directory's offset, or 0 on the last
        // directory.
        long num4 = last ? 0L : num3;
        writer.writeULong(num4);
        // Returns to where value data was promised, so values land at the offsets just recorded.
        writer.seek(ObjectUtils.toLongValue(Long.valueOf(startValues), 10), 0);
        writePadding(writer, sorted);
    }

    private static long writeValues(ByteOrderReader writer, TiffEntry[] entries, long startOffset) {
        long num = startOffset;
        for (TiffEntry entry : entries) {
            if (entry != null) {
                // writePadding applies the same filter; if the two differed, recorded offsets
                // would stop matching the written values.
                if (entry.hasValue() && !(ObjectUtils.isInstance(entry, UnsupportedTiffValue.class))) {
                    entry.writeEntry(writer, num);
                    num = ObjectUtils.toLong(ObjectUtils.toLong(num, 10) + ObjectUtils.toLong(entry.getPaddedDataSize(), 10), 10);
                }
            }
        }
        return num;
    }

    private static void writePadding(ByteOrderReader writer, TiffEntry[] entries) {
        for (TiffEntry entry : entries) {
            if (entry != null) {
                if (entry.hasValue() && !(ObjectUtils.isInstance(entry, UnsupportedTiffValue.class))) {
                    // writeValue returns the bytes it wrote; 6 bytes get 2 zero bytes of padding,
                    // 8 get none.
                    long num3 = 4L - ObjectUtils.toLong(ObjectUtils.toLong(entry.writeValue(writer), 10) % 4L, 10);
                    if (!(ObjectUtils.toLong(Long.valueOf(num3), 10) == 4L)) {
                        writer.writeBytes(new byte[(int) ObjectUtils.toLong(Long.valueOf(num3), 10)]);
                    }
                }
            }
        }
    }

    /**
     * Pointer entry that embeds its child directory as its own value data, so the child IFD is
     * written inline in the value area.
     */
    static class IfdPointerEntry extends TiffEntry {
        private final TiffEntry[] children;
        private final long childrenLength;

        public IfdPointerEntry(TiffEntry[] children, int tag){
            super(tag);

            this.children = children;

            // Size of the child directory: 12 bytes per entry plus each child's value length, plus
            // 6 when non-empty.
            long value_length = ObjectUtils.toLong(12, 9) * ObjectUtils.toLong(ObjectUtils.toLong(this.children.length, 9), 10);
            for (TiffEntry entry : this.children) {
                value_length = ObjectUtils.toLong(ObjectUtils.toLong(value_length, 10) + ObjectUtils.toLong(entry.getPaddedDataSize(), 10), 10);
            }
            if (ObjectUtils.toLong(value_length, 10) > 0L)
            {
                // Adds 2 for the count and 4 for the next offset; two children with padded size 8
                // give 24 + 16 + 6 = 46.
                value_length = ObjectUtils.toLong(ObjectUtils.toLong(value_length, 10) + 6L, 10);
            }
            this.childrenLength = value_length;

        }

        @Override
        public long getCount() {
            return 1L;
        }

        @Override
        public int getType() {
            // TIFF field type 4, a 32-bit unsigned LONG, holding one offset.
            return 4;
        }

        @Override
        public long getDataSize() {
            return this.childrenLength;
        }

        @Override
        public Object getObject() {
            throw new NotImplementedException();
        }

        @Override
        public void setObject(Object value) {
            throw new NotImplementedException();
        }


        @Override
        public long writeValue(ByteOrderReader writer) {
            writer.writeUShort(ObjectUtils.toInt(children.length, 9));
            // Child records follow the 2-byte count just written; with 2 children and position P
            // here, child values start at P + 24 + 4.
            long pos = ObjectUtils.toLong(writer.getPosition(), 11);
            // Child values start after the 2-byte count, the 12-byte child entries and the 4-byte
            // next-IFD offset.
            long childPos = ObjectUtils.toLong(ObjectUtils.toLong(ObjectUtils.toLong(pos, 10)
                    + ObjectUtils.toLong(ObjectUtils.toLong(12, 9) * ObjectUtils.toLong(ObjectUtils.toLong(children.length, 9), 10), 10), 10) + 4L, 10);
            writeValues(writer, children, childPos);
            // end of the child IFD: no next IFD
            writer.writeULong(0L);
            writePadding(writer, children);
            long endPos = this.getPaddedDataSize();
            // Zero bytes are written after the child block, up to the length reported by
            // getPaddedDataSize.
            long delta = ObjectUtils.toLong(ObjectUtils.toLong(endPos, 10) - ObjectUtils.toLong(this.childrenLength, 10), 10);
            if (ObjectUtils.toLong(delta, 10) > 0L)
            {
                writer.writeBytes(new byte[(int) ObjectUtils.toLong(Long.valueOf(delta), 10)]);
            }
            return endPos;
        }

        @Override
        protected void readValue(ByteOrderReader reader, long count) {
            throw new NotImplementedException();
        }

        @Override
        protected void writeEntry(ByteOrderReader writer, long startValues)
        {
            // The record's value is the offset where the child directory will be written.
            writer.writeULong(startValues);
        }

        @Override
        protected TiffEntry copy() {
            throw new NotImplementedException();
        }
    }



}
