/*
 * Base for records with one 16-bit argument: the int passed in is cast to a short, so 70000
 * becomes 4464, and it is encoded as 2 bytes. getType returns 0 unless a subclass overrides it.
 */
package com.aspose.ocr.internal;

abstract class ShortParamRecord extends MetafileRecordBase {
    short value;

    ShortParamRecord() {
    }

    ShortParamRecord(int value) {
        this.value = (short) value;
    }

    public int getType() {
        return 0;
    }

    public int getDataSize() {
        return 2;
    }

    public int encode(byte[] buffer, int index) {
        ByteWriter.writeShort(buffer, index, value);
        index += 2;
        return index;
    }
}
