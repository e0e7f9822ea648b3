/*
 * Base for records carrying X and Y scale fractions as four shorts, giving 8 bytes of data.
 */
package com.aspose.ocr.internal;

abstract class ScaleRecordBase extends MetafileRecordBase {
	short numeratorX;
	short denominatorX;
	short numeratorY;
	short denominatorY;

	protected ScaleRecordBase() {
	}

	protected ScaleRecordBase(short scalingNumX, short scalingDenX, short scalingNumY, short scalingDenY) {
		this.numeratorX = scalingNumX;
		this.denominatorX = scalingDenX;
		this.numeratorY = scalingNumY;
		this.denominatorY = scalingDenY;
	}

	@Override
	public int getDataSize() {
		return 8;
	}

	/**
	 * Writes the fields in reverse order, denominatorY first and numeratorX last, at 2 bytes each.
	 * Any code decoding these records must read them in the same order.
	 */
	@Override
	public int encode(byte[] buf, int offset) {
		ByteWriter.writeShort(buf, offset, this.denominatorY);
		offset += 2;
		ByteWriter.writeShort(buf, offset, this.numeratorY);
		offset += 2;
		ByteWriter.writeShort(buf, offset, this.denominatorX);
		offset += 2;
		ByteWriter.writeShort(buf, offset, this.numeratorX);
		offset += 2;
		return offset;
	}
}
