package com.aspose.ocr.internal;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Writes the fields of metafile records into a byte buffer, little-endian, at a given index.
 * Coordinates are stored as 16-bit words.
 */
public final class ByteWriter
{
	private ByteWriter()
	{
	}

	public static void writeShort(byte[] buffer, int index, short value)
	{
		// The low byte comes first, the opposite of ByteOrderUtils; 0x1234 is written as 34 12.
		buffer[index] = (byte) value;
		buffer[index + 1] = (byte) (value >> 8);
	}

	public static void writeInt(byte[] buffer, int index, int value)
	{
		buffer[index] = (byte) value;
		buffer[index + 1] = (byte) (value >> 8);
		buffer[index + 2] = (byte) (value >> 16);
		buffer[index + 3] = (byte) (value >> 24);
	}

	/** x then y, 4 bytes. */
	public static void writePoint(byte[] buffer, int index, Point point)
	{
		// The short casts keep only the low 16 bits, so coordinates outside -32768..32767 wrap.
		writeShort(buffer, index, (short) point.x);
		writeShort(buffer, index + 2, (short) point.y);
	}

	/** y then x, 4 bytes, the order of the points of arc records. */
	public static void writePointSwapped(byte[] buffer, int index, Point point)
	{
		writeShort(buffer, index, (short) point.y);
		writeShort(buffer, index + 2, (short) point.x);
	}

	/** bottom, right, top, left, 8 bytes, the order of the rectangles of drawing records. */
	public static void writeRect(byte[] buffer, int index, Rectangle rect)
	{
		// Bottom and right are the far edges: y 10 with height 5 gives bottom 15.
		writeShort(buffer, index, (short) (rect.y + rect.height));
		writeShort(buffer, index + 2, (short) (rect.x + rect.width));
		writeShort(buffer, index + 4, (short) rect.y);
		writeShort(buffer, index + 6, (short) rect.x);
	}

	/** A color reference: red, green, blue and a zero byte. */
	public static void writeColor(byte[] buffer, int index, Color color)
	{
		buffer[index] = (byte) color.getRed();
		buffer[index + 1] = (byte) color.getGreen();
		buffer[index + 2] = (byte) color.getBlue();
		// The color's alpha is not stored; the fourth byte is always zero.
		buffer[index + 3] = 0;
	}

	/** Rounds a byte size up to a whole number of 16-bit words. */
	public static int alignToWord(int size)
	{
		// Adding 1 and then clearing bit 0 rounds odd sizes up: 5 becomes 6, and 6 stays 6.
		return (size + 1) & ~1;
	}
}
