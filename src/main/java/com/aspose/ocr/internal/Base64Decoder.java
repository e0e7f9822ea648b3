/*
 * Decodes standard Base64 text into bytes using a lookup table built once from the 64-letter
 * alphabet. Characters outside the table, such as line breaks, are skipped. The remaining
 * characters must come in groups of four, or decode returns null.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;

final class Base64Decoder {
	private final static char[] encodeChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private final static int[] decodeTable = new int[256];

	static {
		Arrays.fill(decodeTable, -1);
		for (int i = 0, iS = encodeChars.length; i < iS; i++)
			decodeTable[encodeChars[i]] = i;
		// Padding maps to 0, so it counts as a legal character and adds zero bits.
		decodeTable['='] = 0;
	}

	public final static byte[] decode(String data) {
		int tempLen = (data != null) ? data.length() : 0;
		if (tempLen == 0)
			return new byte[0];

		// Count illegal characters (including '\r', '\n') to know what size
		// the returned array will be.
		int illegalChars = 0;
		for (int i = 0; i < tempLen; i++) {
			if (decodeTable[data.charAt(i)] < 0)
				illegalChars++;
		}

		// Check so that legal chars (including '=') are evenly divideable
		// by 4.
		if ((tempLen - illegalChars) % 4 != 0) {
			return null;
		}

		// Count '=' at end
		int endEquals = 0;
		for (int i = tempLen; i > 1 && decodeTable[data.charAt(--i)] <= 0; ) {
			if (data.charAt(i) == '=') endEquals++;
		}
		// Every four legal characters give three bytes, less one per trailing '='. For "TWE=" that
		// is 4*6>>3 = 3, minus 1, so 2 bytes.
		int returnLength = ((tempLen - illegalChars) * 6 >> 3) - endEquals;

		byte[] returnArray = new byte[returnLength];
		int sIx = 0, dIx = 0;
		while (dIx < returnLength) {
			int v = 0;
			for (int i = 0; i < 4; i++) {
				// Skipped characters undo the i++ through i--. For "TWE=", the values 19, 22, 4
				// and 0 pack into v, and its top two bytes are 77 and 97 ("Ma").
				int value = decodeTable[data.charAt(sIx++)];
				if (value >= 0)
					v |= value << (18 - 6 * i);
				else i--;
			}
			returnArray[dIx++] = (byte) (v >> 16);
			if (dIx < returnLength) {
				returnArray[dIx++] = (byte) (v >> 8);
				if (dIx < returnLength) {
					returnArray[dIx++] = (byte) v;
				}
			}
		}
		return returnArray;
	}
}
