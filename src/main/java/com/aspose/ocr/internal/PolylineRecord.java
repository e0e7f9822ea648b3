/*
 * Record holding an array of points that the writer draws as a polyline on replay. Sizing and
 * encoding are inherited from PointArrayRecord.
 */
package com.aspose.ocr.internal;

import java.awt.Point;

public final class PolylineRecord extends PointArrayRecord {
	public PolylineRecord() {
	}

	public PolylineRecord(Point[] vc) {
		super(vc);
	}

	@Override
	public int getType() {
		return 805;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.drawPolyline(super.points);
		super.write(writer, g, flags);
	}
}
