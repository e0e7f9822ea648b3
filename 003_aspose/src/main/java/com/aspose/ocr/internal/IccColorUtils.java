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
}
