/*
 * Base for records whose data is one rectangle, encoded into 8 bytes by ByteWriter.writeRect.
 * encode returns the offset just past those bytes.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

abstract class RectangleRecordBase extends MetafileRecordBase {
	Rectangle bounds;

	RectangleRecordBase() {
	}

	public RectangleRecordBase(Rectangle bounds) {
		this.bounds = bounds;
	}

	@Override
	public int getDataSize() {
		return 8;
	}

	@Override
	public int encode(byte[] buf, int offset) {
		ByteWriter.writeRect(buf, offset, bounds);
		return offset + 8;
	}
}
