/*
 * Converts packed ARGB ints into four bytes per pixel and moves alpha from the top of the int to
 * the last byte, so 0x80102030 becomes 10 20 30 80.
 */
package com.aspose.ocr.internal;

public class RgbaRowFilter extends RowFilter //RowFilter for Rgba color type
{
	public RgbaRowFilter(ImageSink output)
	{
		super(output);
	}

	@Override
	protected byte[] toBytes(int[] values)
	{
		byte[] bytes = new byte[values.length * 4];
		int index = 0;
		for (int i = 0; i < values.length; i++)
		{
			int val = values[i];

			//Rgba
			bytes[index + 3] = (byte)((val >> 24) & 0xff);  //a
			bytes[index] = (byte)((val >> 16) & 0xff);  //r
			bytes[index + 1] = (byte)((val >> 8) & 0xff);  //g
			bytes[index + 2] = (byte)((val) & 0xff);  //b
			index += 4;
		}

		return bytes;
	}
}
