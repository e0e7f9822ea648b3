/*
 * Holds one encoder setting as an EncoderGuid category with type, count and length values;
 * ImageEncoder reads them to detect a multi-frame save and to copy settings into frame properties.
 */
package com.aspose.ocr.internal;

public final class EncoderParameter implements Closeable {
    private EncoderGuid guid;
    private int count;
    private int length;
    private int type;

    public EncoderGuid getGuid() {
        return this.guid;
    }


    public int getType() {
        return this.type;
    }


    public int getCount() {
        return this.count;
    }


    public int getLength() {
        return this.length;
    }

    private void markDirty(boolean force) {
    }


    @Override

    public void reset() {
        this.markDirty(true);
    }

}
