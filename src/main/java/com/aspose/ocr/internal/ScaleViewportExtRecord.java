/*
 * Record that scales the writer's viewport extent by its stored fractions.
 */
package com.aspose.ocr.internal;

public final class ScaleViewportExtRecord extends ScaleRecordBase {
	public ScaleViewportExtRecord() {
	}

	/**
	 * Each factor becomes a fraction over 100, truncated: 1.5 gives 150/100 and 0.333 gives
	 * 33/100.
	 */
	public ScaleViewportExtRecord(float sx, float sy) {
		super((short) ((int) (sx * 100.0F)), (short) 100, (short) ((int) (sy * 100.0F)),
				(short) 100);
	}

	@Override
	public int getType() {
		return 1042;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.scaleViewportExtent(super.numeratorX, super.denominatorX, super.numeratorY, super.denominatorY);
		super.write(writer, g, flags);
	}
}
