/*
 * Record holding an array of points that the writer draws as a polygon on replay. Sizing and
 * encoding are inherited from PointArrayRecord.
 */
package com.aspose.ocr.internal;

import java.awt.Point;

public final class PolygonRecord extends PointArrayRecord {
	public PolygonRecord() {
	}

	public PolygonRecord(Point[] vc) {
		super(vc);
	}

	@Override
	public int getType() {
		return 804;
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		writer.drawPolygon(super.points);
		super.write(writer, g, flags);
	}
}
