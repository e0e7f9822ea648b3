/*
 * Record holding one short, stored in 2 bytes by ShortRecordBase, that sets the writer's raster
 * operation on replay.
 */
package com.aspose.ocr.internal;

public final class RasterOperationRecord extends ShortRecordBase {
	public RasterOperationRecord() {
	}

	public RasterOperationRecord(short value) {
		super.value = value;
	}

	@Override
	public int getType() {
		return 260;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.setRasterOperation(super.value);
		super.write(writer, g, flags);
	}
}
