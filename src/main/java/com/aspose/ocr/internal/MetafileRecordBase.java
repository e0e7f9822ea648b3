/*
 * Common base for metafile records. Subclasses supply a type code, a data size and a byte
 * encoding, and may override write to replay themselves; the default write does nothing.
 */
package com.aspose.ocr.internal;

public abstract class MetafileRecordBase implements MetafileRecord {

	protected MetafileRecordBase() {

	}

	public abstract int getType();

	public abstract int getDataSize();

	// record data plus a fixed 6-byte prefix
	public int getSize() {
		return 6 + this.getDataSize();
	}

	public abstract int encode(byte[] buf, int offset);

	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {

	}
}
