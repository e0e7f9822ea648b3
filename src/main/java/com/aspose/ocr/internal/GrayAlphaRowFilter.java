/*
 * Converts packed ARGB ints into two bytes per pixel for the gray-with-alpha color type: a
 * weighted gray value followed by the alpha byte.
 */
package com.aspose.ocr.internal;

public class GrayAlphaRowFilter extends RowFilter
{
	public GrayAlphaRowFilter(ImageSink output)
	{
		super(output);
	}

	@Override
	protected byte[] toBytes(int[] values)
	{
		byte[] bytes = new byte[values.length * 2];
		int index = 0;
		for (int i = 0; i < values.length; i++)
		{
			int val = values[i];
			int alpha = (val >> 24) & 0xff;
			// The weights sum to 0.99, so white (255, 255, 255) yields 252. The clamp keeps the
			// result within 0..255 before the cast.
			bytes[index] = (byte)(int)MathUtil.max(0.0, MathUtil.min(255.0, 0.21 * ((val >> 16) & 0xff) + 0.71 * ((val >> 8) & 0xff) + 0.07 * (val & 0xff)));
			bytes[index + 1] = (byte)alpha;
			index += 2;
		}

		return bytes;
	}
}
