/*
 * Converts packed ARGB ints into one gray byte per pixel and drops alpha, using the same weighted
 * sum as the gray-with-alpha filter.
 */
package com.aspose.ocr.internal;

public class GrayRowFilter extends RowFilter //RowFilter for Gray color type
{
	public GrayRowFilter(ImageSink output)
	{
		super(output);
	}

	@Override
	protected byte[] toBytes(int[] values)
	{
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++)
		{
			int val = values[i];
			// Red 255 on its own gives 0.21 * 255 = 53.55, which the int cast truncates to 53.
			bytes[i] = (byte)(int)MathUtil.max(0.0, MathUtil.min(255.0, 0.21 * ((val >> 16) & 0xff) + 0.71 * ((val >> 8) & 0xff) + 0.07 * (val & 0xff)));
		}

		return bytes;
	}
}
