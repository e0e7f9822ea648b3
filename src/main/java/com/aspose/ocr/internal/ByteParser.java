package com.aspose.ocr.internal;

/**
 * Parses the text of an unsigned byte (0..255). The style is the runtime's number style: 0x200
 * (AllowHexSpecifier) reads hexadecimal digits, 0x4 (AllowLeadingSign) a leading sign, and 0x1 /
 * 0x2 leading / trailing white space; the default style (7, Integer) allows white space and a
 * sign.
 */
public final class ByteParser
{
	private ByteParser()
	{
	}

	public static byte parse(String s, FormatProvider provider)
	{
		return parse(s, 7, provider);
	}

	public static byte parse(String s, int style, FormatProvider provider)
	{
		if (s == null)
			throw new ArgumentNullException("s");
		String text = s;
		if ((style & 1) != 0)
			text = text.replaceAll("^\\s+", "");
		if ((style & 2) != 0)
			text = text.replaceAll("\\s+$", "");
		boolean hex = (style & 0x200) != 0;
		// A sign is taken only in decimal; with the hex flag a leading sign stays in the text and
		// fails the digit check below.
		if (!hex && (style & 4) != 0 && text.startsWith("+"))
			text = text.substring(1);
		boolean negative = false;
		if (!hex && (style & 4) != 0 && text.startsWith("-"))
		{
			negative = true;
			text = text.substring(1);
		}
		if (text.isEmpty() || !text.chars().allMatch(c -> hex ? Character.digit(c, 16) >= 0 : (c >= '0' && c <= '9')))
			throw new FormatException("Input string was not in a correct format.");
		long value = 0;
		for (int i = 0; i < text.length(); i++)
		{
			value = value * (hex ? 16 : 10) + Character.digit(text.charAt(i), hex ? 16 : 10);
			// The check runs after each digit, so a long input throws before the long can wrap;
			// "256" throws at its third digit.
			if (value > 255)
				throw new OverflowException("Value was either too large or too small for an unsigned byte.");
		}
		// "-0" parses to 0; any other negative value overflows.
		if (negative && value != 0)
			throw new OverflowException("Value was either too large or too small for an unsigned byte.");
		// Values 128..255 come back as negative Java bytes, so callers mask with 0xFF.
		return (byte) value;
	}
}
