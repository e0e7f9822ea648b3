package com.aspose.ocr.internal;

import java.awt.image.BufferedImage;

/**
 * An image as a packed device-independent bitmap: a 40-byte info header, then 32-bit BGRA rows
 * from the bottom row up.
 */
final class BmpImage {
	final BufferedImage image;
	private final byte[] data;

	BmpImage(BufferedImage image) {
		this.image = image;
		int width = image.getWidth();
		int height = image.getHeight();
		// A 40-byte header plus 4 bytes per pixel: a 2 by 3 image gives 40 + 24 = 64 bytes. Large
		// sizes overflow int.
		this.data = new byte[40 + width * height * 4];
		ByteWriter.writeInt(this.data, 0, 40);
		ByteWriter.writeInt(this.data, 4, width);
		ByteWriter.writeInt(this.data, 8, height);
		// One plane at 32 bits per pixel. Header bytes left at zero mean no compression.
		ByteWriter.writeShort(this.data, 12, (short) 1);
		ByteWriter.writeShort(this.data, 14, (short) 32);
		ByteWriter.writeInt(this.data, 20, width * height * 4);
		int offset = 40;
		// The height is written positive, so rows must run from the bottom up.
		for (int y = height - 1; y >= 0; y--) {
			for (int x = 0; x < width; x++, offset += 4) {
				ByteWriter.writeInt(this.data, offset, image.getRGB(x, y));
			}
		}
	}

	int getLength() {
		return this.data.length;
	}

	/** Returns the offset just after the copied bytes. */
	int copyTo(byte[] buf, int offset) {
		System.arraycopy(this.data, 0, buf, offset, this.data.length);
		return offset + this.data.length;
	}
}
