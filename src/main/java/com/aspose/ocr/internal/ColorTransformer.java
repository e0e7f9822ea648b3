package com.aspose.ocr.internal;

/**
 * Hands values from one transform of a chain to the next: where one profile's connection space is
 * Lab and the next one's is XYZ (or the other way round), the value is converted between them
 * (D50 white).
 */
final class ColorTransformer
{
	private static final int LAB = 0x4C616220;
	private static final int XYZ = 0x58595A20;
	/**
	 * D50 white with Y = 1, the reference for both conversions.
	 */
	private static final float[] D50 = { 0.9642f, 1.0f, 0.8249f };

	private ColorTransformer()
	{
	}

	public static void chain(float[] value, ProfileTransform previous, ProfileTransform next)
	{
		if (previous == null)
		{
			return;
		}
		long from = previous.getTargetColorSpace();
		long to = next.getSourceColorSpace();
		// Lab becomes XYZ and is then scaled into the 16-bit form. The reverse direction undoes
		// that scale before the Lab conversion. Any other pair passes through unchanged.
		if (from == LAB && to == XYZ)
		{
			labToXyz(value);
			for (int i = 0; i < 3; i++)
			{
				value[i] = ColorMath.gammaEncode(value[i]);
			}
		}
		else if (from == XYZ && to == LAB)
		{
			for (int i = 0; i < 3; i++)
			{
				value[i] = ColorMath.gammaDecode(value[i]);
			}
			xyzToLab(value);
		}
	}

	/** A chain that ends in Lab gives it encoded to 0..1 like every other output. */
	public static void finish(float[] value, ProfileTransform last)
	{
		if (last != null && last.getTargetColorSpace() == LAB)
		{
			ColorMath.encodeLab(value, false);
		}
	}

	static void labToXyz(float[] value)
	{
		double fy = (value[0] + 16.0) / 116.0;
		double fx = fy + value[1] / 500.0;
		double fz = fy - value[2] / 200.0;
		value[0] = (float) (D50[0] * labInverse(fx));
		value[1] = (float) (D50[1] * labInverse(fy));
		value[2] = (float) (D50[2] * labInverse(fz));
	}

	static void xyzToLab(float[] value)
	{
		double fx = labForward(value[0] / D50[0]);
		double fy = labForward(value[1] / D50[1]);
		double fz = labForward(value[2] / D50[2]);
		// For Y equal to the white's Y, fy is 1 and L* is 100.
		value[0] = (float) (116.0 * fy - 16.0);
		value[1] = (float) (500.0 * (fx - fy));
		value[2] = (float) (200.0 * (fy - fz));
	}

	private static double labForward(double t)
	{
		// The threshold 216/24389 (about 0.008856) splits the cube root from the linear segment.
		// The two segments meet at that point.
		return t > 216.0 / 24389.0 ? Math.cbrt(t) : (24389.0 / 27.0 * t + 16.0) / 116.0;
	}

	private static double labInverse(double f)
	{
		double t = f * f * f;
		// Cubing f and testing the same threshold picks the segment that matches labForward.
		return t > 216.0 / 24389.0 ? t : (116.0 * f - 16.0) * 27.0 / 24389.0;
	}
}
