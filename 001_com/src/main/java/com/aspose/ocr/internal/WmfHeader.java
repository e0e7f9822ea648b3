/*
 * Serializes the fixed 18-byte header that follows the optional placeable header, plus any raw
 * payload bytes. The metafile fills in fileSize and maxRecordSize before calling write, and
 * getSize reports how many bytes write will produce.
 */
package com.aspose.ocr.internal;

public final class WmfHeader {
    short type;
    short headerSize;
    int fileSize;
    short objectCount;
    int maxRecordSize;
    byte[] payload;

    int getSize() {
        // The fixed part is 2+2+2+4+2+4+2 bytes, matching the fields that write emits.
        int i = 18;
        if (payload != null)
            i += payload.length;
        return i;
    }

    int write(byte[] buffer, int offset) {
        int i = offset;
        WmfWriter.writeShort(buffer, i, type);
        i += 2;
        WmfWriter.writeShort(buffer, i, getWordCount());
        i += 2;
        WmfWriter.writeShort(buffer, i, headerSize);
        i += 2;
        WmfWriter.writeInt(buffer, i, fileSize);
        i += 4;
        WmfWriter.writeShort(buffer, i, objectCount);
        i += 2;
        WmfWriter.writeInt(buffer, i, maxRecordSize);
        i += 4;
        WmfWriter.writeShort(buffer, i, (short) 0);
        i += 2;
        if (payload != null) {
            System.arraycopy(payload, 0, buffer, i, payload.length);
            i += payload.length;
        }
        return i;
    }

    public short getWordCount() {
        // The count is in 16-bit words: the 18 fixed bytes give 9, and a 4-byte payload adds 2 for
        // a total of 11; an odd payload length rounds down.
        return (short) (9 + (payload != null ? payload.length / 2 : 0));
    }
}
