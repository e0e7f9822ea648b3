package com.aspose.ocr.internal;

public final class SelectObjectRecord extends ShortParamRecord {
	public SelectObjectRecord() {
	}

	public SelectObjectRecord(int val) {
		super(val);
	}

	@Override
	public int getType() {
		return 301;
	}

	@Override
	public void write(MetafileGraphics writer, RenderableGraphic g, int flags) throws MetafileException {
		// The stored short value is passed on unchanged as the object index.
		writer.selectObject(super.value);
		super.write(writer, g, flags);
	}
}
