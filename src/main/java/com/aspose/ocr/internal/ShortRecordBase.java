/*
 * Base for records whose data is a single short, written as 2 bytes. encode returns the offset
 * after it.
 */
package com.aspose.ocr.internal;

abstract class ShortRecordBase extends MetafileRecordBase {
	short value;

	@Override
	public int getDataSize() {
		return 2;
	}

	@Override
	public int encode(byte[] buf, int off) {
		ByteWriter.writeShort(buf, off, this.value);
		return off + 2;
	}
}
