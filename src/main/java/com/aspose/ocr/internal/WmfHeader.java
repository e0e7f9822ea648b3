/*
 * Fixed 18-byte header plus optional trailing bytes. writeTo lays out the type, the header length
 * in words, the version, file size, object count, largest record size and a zero short, then any
 * extra bytes. WmfMetafile.onRender fills fileSize and maxRecordSize before the header is written.
 */
package com.aspose.ocr.internal;

public final class WmfHeader {

    short type;
    short version;
    int fileSize;
    short objectCount;
    int maxRecordSize;
    byte[] extraData;

    int getSize() {
        return 18 + (extraData != null ? extraData.length : 0);
    }

    int writeTo(byte[] buffer, int index) {

        ByteWriter.writeShort(buffer, index, type);
        index += 2;
        ByteWriter.writeShort(buffer, index, getHeaderSize());
        index += 2;
        ByteWriter.writeShort(buffer, index, version);
        index += 2;
        ByteWriter.writeInt(buffer, index, fileSize);
        index += 4;
        ByteWriter.writeShort(buffer, index, objectCount);
        index += 2;
        ByteWriter.writeInt(buffer, index, maxRecordSize);
        index += 4;
        ByteWriter.writeShort(buffer, index, (short)0);
        index += 2;
        if (extraData != null) {
            System.arraycopy(extraData, 0, buffer, index, extraData.length);
            index += extraData.length;
        }

        return index;
    }

    /**
     * Length in 16-bit words: the 18 fixed bytes are 9 words, and 4 extra bytes add 2 for 11; an
     * odd extra length is rounded down.
     */
    public short getHeaderSize() {
        return (short)(9 + (extraData != null ? extraData.length / 2 : 0));
    }

}
