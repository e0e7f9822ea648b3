package com.aspose.ocr.internal;

/**
 * Helpers for ICC color profile data.
 */
public final class IccColorUtils
{
	private IccColorUtils()
	{
	}

	/**
	 * The four ASCII characters of an ICC signature, most significant byte first: 0x73636E72
	 * gives "scnr".
	 */
	public static String signatureToString(int signature)
	{
		char[] chars = new char[4];
		for (int i = 0; i < 4; i++)
		{
			chars[i] = (char) ((signature >>> (24 - 8 * i)) & 0xFF);
		}
		return new String(chars);
	}

	/** Two colour spaces meet in a chain when they are equal or both connection spaces (XYZ, Lab). */
	public static boolean isSameColorSpace(long first, int second)
	{
		// second is widened without sign extension, so a signature with its top bit set compares
		// equal to its long form.
		long other = second & 0xFFFFFFFFL;
		return first == other || (isConnectionSpace(first) && isConnectionSpace(other));
	}

	private static boolean isConnectionSpace(long space)
	{
		return space == 0x58595A20L || space == 0x4C616220L;
	}

	/** Number of channels of a colour space signature ('GRAY' 1, 'RGB ' 3, 'CMYK' 4, 'nCLR' n, ...). */
	public static int channelCount(int colorSpace)
	{
		switch (colorSpace)
		{
			case 0x47524159: // GRAY
				return 1;
			case 0x434D594B: // CMYK
				return 4;
			default:
				break;
		}
		// '2CLR' .. 'FCLR'
		if ((colorSpace & 0x00FFFFFF) == 0x00434C52)
		{
			int digit = (colorSpace >>> 24) & 0xFF;
			// '5CLR' gives 5, and 'A' in the digit place gives 10. Signatures matched nowhere fall
			// back to 3.
			return digit <= '9' ? digit - '0' : digit - 'A' + 10;
		}
		return 3;
	}

	public static float clamp01(float value)
	{
		return value < 0f ? 0f : (value > 1f ? 1f : value);
	}
}
