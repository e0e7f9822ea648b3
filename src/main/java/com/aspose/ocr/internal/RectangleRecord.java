/*
 * Record holding a rectangle that is filled on replay. It is also drawn as an outline only when
 * the writer reports one, and the fill always comes first.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

public final class RectangleRecord extends RectangleRecordBase {
	public RectangleRecord() {
	}

	public RectangleRecord(Rectangle r) {
		super(r);
	}

	@Override
	public int getType() {
		return 1051;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.fillRectangle(super.bounds);
		if (writer.hasOutline())
			writer.drawRectangle(super.bounds);
		super.write(writer, g, flags);
	}
}
