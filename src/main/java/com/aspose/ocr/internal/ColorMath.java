package com.aspose.ocr.internal;

/**
 * Encodings of the profile connection space values that flow between the transforms of a chain.
 * XYZ flows in the ICC 16-bit scale (1.0 is stored as 32768/65535, so values up to 1.99997 fit
 * into 0..1); Lab flows as L* 0..100, a* and b* -128..127 and is encoded into 0..1 only where a
 * step needs unit values.
 */
final class ColorMath
{
	/**
	 * 32768/65535 is about 0.500008, so an XYZ value of 1.0 is stored as about 0.5, and 1.99997 is
	 * stored as about 1.0.
	 */
	private static final float XYZ_SCALE = 32768f / 65535f;

	private ColorMath()
	{
	}

	/** XYZ component to its 0..1 connection space form. */
	public static float gammaEncode(float value)
	{
		return value * XYZ_SCALE;
	}

	/** Connection space form of an XYZ component back to XYZ. */
	public static float gammaDecode(float value)
	{
		return value / XYZ_SCALE;
	}

	/** Puts an XYZ white point into its connection space form. */
	public static void scaleWhitePoint(float[] whitePoint)
	{
		for (int i = 0; i < 3; i++)
		{
			whitePoint[i] = gammaEncode(whitePoint[i]);
		}
	}

	/** Lab to 0..1: L* / 100, (a* + 128) / 255, (b* + 128) / 255. */
	public static void encodeLab(float[] value, boolean use2)
	{
		value[0] = value[0] / 100f;
		// For example, a* 0 gives 128/255, about 0.502, and a* 127 gives exactly 1.0.
		value[1] = (value[1] + 128f) / 255f;
		value[2] = (value[2] + 128f) / 255f;
	}

	/**
	 * Inverse of encodeLab: a stored 0 gives a* -128, and a stored 1 gives a* 127.
	 */
	public static void decodeLab(float[] value, boolean use2)
	{
		value[0] = value[0] * 100f;
		value[1] = value[1] * 255f - 128f;
		value[2] = value[2] * 255f - 128f;
	}

	/** Lab to 0..1 in the 16-bit legacy (version 2) encoding: L* 100 is 0xFF00, a* 0 is 0x8000. */
	public static void encodeLinearLab(float[] value, boolean use2)
	{
		// 652.80 is 0xFF00 / 100, so L* 100 gives 65280/65535, and a* 0 gives 32768/65535.
		value[0] = value[0] * 652.80f / 65535f;
		value[1] = (value[1] + 128f) * 256f / 65535f;
		value[2] = (value[2] + 128f) * 256f / 65535f;
	}

	public static void decodeLinearLab(float[] value, boolean use2)
	{
		value[0] = value[0] * 65535f / 652.80f;
		value[1] = value[1] * 65535f / 256f - 128f;
		value[2] = value[2] * 65535f / 256f - 128f;
	}
}
