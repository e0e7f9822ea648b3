/*
 * Base for records whose data is one colour, encoded into 4 bytes by ByteWriter.writeColor. encode
 * returns the offset just past those bytes.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public abstract class ColorRecordBase extends MetafileRecordBase {
	Color color;

	protected ColorRecordBase() {
	}

	public ColorRecordBase(Color c) {
		this.color = c;
	}

	@Override
	public int getDataSize() {
		return 4;
	}

	@Override
	public int encode(byte[] buf, int offset) {
		ByteWriter.writeColor(buf, offset, this.color);
		return offset + 4;
	}
}
