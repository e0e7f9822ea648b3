package com.aspose.ocr.internal;

public final class SelectObjectRecord extends ShortParamRecord {

    @Override
    public int getType() {
        // 0x012D, the select-object function.
        return 301;
    }

    public SelectObjectRecord() {
    }

    public SelectObjectRecord(int value) {
        super(value);
    }

    @Override
    public void write(
        RecordWriter writer,
        RenderableGraphic owner,
        int index) throws MetafileException {

        // Selects the object whose index is held in the 16-bit value; the stored short value is
        // passed on unchanged as the object index.
        writer.selectObject(value);
        super.write(writer, owner, index);
    }
}
