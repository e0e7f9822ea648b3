/*
 * Record carrying a colour that, when replayed, becomes the writer's background colour before the
 * inherited write runs. Its data size and encoding come from ColorRecordBase.
 */
package com.aspose.ocr.internal;

import java.awt.Color;

public final class BackgroundColorRecord extends ColorRecordBase {
	public BackgroundColorRecord() {
	}

	public BackgroundColorRecord(Color c) {
		super(c);
	}

	@Override
	public int getType() {
		return 513;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.setBackgroundColor(super.color);
		super.write(writer, g, flags);
	}
}
