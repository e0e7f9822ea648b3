package com.aspose.ocr.internal;

public final class SelectObjectRecord extends ShortParamRecord {

    public int getType() {
        return 0x01F0;
    }

    public SelectObjectRecord() {
    }

    public SelectObjectRecord(int value) {
        super(value);
    }

    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        // Selects the object whose index is held in the 16-bit value.
        writer.selectObject(value);
        super.write(writer, owner, index);
    }
}
