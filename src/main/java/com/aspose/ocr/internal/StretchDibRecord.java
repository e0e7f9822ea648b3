/*
 * Record holding a bitmap image together with a window rectangle and a viewport rectangle.
 * Encoding writes a fixed 22-byte header followed by the bitmap bytes, and replay asks the writer
 * to draw the image. Only the three-argument constructor sets the signature, payload and bounds
 * that encode, getDataSize and write read.
 */
package com.aspose.ocr.internal;

import java.awt.Rectangle;

public final class StretchDibRecord extends MetafileRecordBase {
	int signature;
	short reserved;
	Rectangle windowBounds;
	Rectangle viewportBounds;
	BmpImage payload;

	public StretchDibRecord() {
	}

	public StretchDibRecord(BmpImage payload, Rectangle windowBounds, Rectangle viewportBounds) {
		this.signature = 13369376;
		this.payload = payload;
		this.windowBounds = windowBounds;
		this.viewportBounds = viewportBounds;
	}

	@Override
	public int getType() {
		return 3907;
	}

	@Override
	public int getDataSize() {
		// The 22 bytes are 4 for the signature, 2 reserved, and eight 2-byte bounds fields.
		return 22 + this.payload.getLength();
	}

	@Override
	public int encode(byte[] buf, int offset) {
		ByteWriter.writeInt(buf, offset, this.signature);
		offset += 4;
		ByteWriter.writeShort(buf, offset, this.reserved);
		offset += 2;
		// Each rectangle is written as height, width, y, x, window first, with every value cast to
		// short.
		ByteWriter.writeShort(buf, offset, (short) this.windowBounds.height);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.windowBounds.width);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.windowBounds.y);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.windowBounds.x);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.viewportBounds.height);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.viewportBounds.width);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.viewportBounds.y);
		offset += 2;
		ByteWriter.writeShort(buf, offset, (short) this.viewportBounds.x);
		offset += 2;
		return this.payload.copyTo(buf, offset);
	}

	@Override
	public void write(RecordWriter writer, RenderableGraphic g, int flags) throws MetafileException {
		// Replay passes the viewport before the window, the reverse of the order used in encoding.
		writer.drawImage(this.signature, this.payload.image, this.viewportBounds, this.windowBounds);
		super.write(writer, g, flags);
	}
}
