/*
 * Record holding one short, encoded in 2 bytes by ShortRecordBase, which on replay is handed to
 * the writer as its background mode.
 */
package com.aspose.ocr.internal;

public final class BackgroundModeRecord extends ShortRecordBase {
	BackgroundModeRecord() {
	}

	public BackgroundModeRecord(short value) {
		super.value = value;
	}

	@Override
	public int getType() {
		return 258;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.setBackgroundMode(super.value);
		super.write(writer, g, flags);
	}
}
