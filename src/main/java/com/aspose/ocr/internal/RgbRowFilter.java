/*
 * Converts packed ARGB ints into three bytes per pixel in red, green, blue order and drops alpha,
 * so 0xFF102030 becomes 10 20 30.
 */
package com.aspose.ocr.internal;

public class RgbRowFilter extends RowFilter
{
	public RgbRowFilter(ImageSink output)
	{
		super(output);
	}

	@Override
	protected byte[] toBytes(int[] values)
	{
		byte[] bytes = new byte[values.length * 3];
		int index = 0;
		for (int i = 0; i < values.length; i++)
		{
			int val = values[i];

			bytes[index] = (byte)((val >> 16) & 0xff);  //r
			bytes[index + 1] = (byte)((val >> 8) & 0xff);  //g
			bytes[index + 2] = (byte)((val) & 0xff);  //b
			index += 3;
		}

		return bytes;
	}
}
