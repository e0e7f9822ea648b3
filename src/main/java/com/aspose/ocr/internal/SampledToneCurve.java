package com.aspose.ocr.internal;

/**
 * Tone curve given by samples evenly spaced over [0,1]; values between samples are interpolated
 * linearly.
 */
class SampledToneCurve extends ToneCurve
{
	@Override
	public float evaluate(float value)
	{
		// A single sample makes the curve constant. With three samples, value 0.75 gives x 1.5,
		// halfway between table[1] and table[2].
		int last = table.length - 1;
		if (last == 0)
		{
			return table[0];
		}
		float x = IccColorUtils.clamp01(value) * last;
		int i = (int) x;
		if (i >= last)
		{
			return table[last];
		}
		float f = x - i;
		return table[i] + (table[i + 1] - table[i]) * f;
	}

	/**
	 * True when the curve maps every value onto itself, so that a transform may skip it.
	 */
	@Override
	public boolean isMonotonic()
	{
		int last = table.length - 1;
		if (last == 0)
		{
			return false;
		}
		for (int i = 0; i <= last; i++)
		{
			// Sample i is compared with the identity value i / last, within a tolerance of 0.0005.
			if (Math.abs(table[i] - (float) i / last) > 0.0005f)
			{
				return false;
			}
		}
		return true;
	}
}
