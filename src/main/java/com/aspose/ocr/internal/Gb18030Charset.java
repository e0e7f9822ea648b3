/*
 * Converts between UTF-16 text and GB18030 bytes. Each codec method builds a fresh Gb18030Encoder
 * or Gb18030Decoder with the current fallback, so no state carries between calls. getEncoder and
 * getDecoder wrap new converters in adapter types. Encoding writes ASCII as one byte and uses
 * Gb18030EncodeTables for two-byte codes and table-derived four-byte indexes; other BMP ranges and
 * supplementary code points take fixed offsets. Decoding reads one sequence per decodeNext call
 * and inverts the same arithmetic with Gb18030DecodeTables, sending malformed or truncated input
 * to the fallback.
 */
package com.aspose.ocr.internal;

public class Gb18030Charset extends CharsetCodec {
	public Gb18030Charset() {
		super(54936);
	}

	public int getByteCount(char[] chars, int index, int count) {
		return new Gb18030Encoder(getEncoderFallback()).getByteCount(chars, index, count);
	}

	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		return new Gb18030Encoder(getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
	}

	public int getCharCount(byte[] bytes, int index, int count) {
		return new Gb18030Decoder(getDecoderFallback()).getCharCount(bytes, index, count);
	}

	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		return new Gb18030Decoder(getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	public Encoder getEncoder() {
		return new Gb18030EncoderWrapper(getEncoderFallback());
	}

	public Decoder getDecoder() {
		return new Gb18030DecoderWrapper(getDecoderFallback());
	}

	public int getMaxByteCount(int charCount) {
		return new Gb18030Encoder(getEncoderFallback()).getMaxByteCount(charCount);
	}

	public int getMaxCharCount(int byteCount) {
		return new Gb18030Decoder(getDecoderFallback()).getMaxCharCount(byteCount);
	}

	static class Gb18030EncoderWrapper extends EncoderAdapter {
		protected Gb18030EncoderWrapper(EncoderContext fallback) {
			super(new Gb18030Encoder(fallback));
		}
	}

	static class Gb18030Encoder extends CodePageEncoder {
		protected Gb18030Encoder(EncoderContext context) {
			super(context);
		}

		/**
		 * Reserves one char beyond charCount and scales by the fallback's maximum length when that
		 * exceeds 1. It then allows four bytes per char, so 10 chars with a one-char fallback give
		 * (10+1)*4 = 44. Long arithmetic lets overflow throw instead of wrapping.
		 */
		protected int getMaxByteCount(int charCount) {
			long utf16SurrogateWorstCaseCharCount = charCount + 1L;
			if (fallback.getMaxCharCount() > 1) {
				utf16SurrogateWorstCaseCharCount *= fallback.getMaxCharCount();
			}

			long byteCount = utf16SurrogateWorstCaseCharCount * 4;
			if (byteCount > Integer.MAX_VALUE) {
				throw new ArgumentOutOfRangeException("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
			}

			return (int) byteCount;
		}

		/**
		 * Supplementary code points become linear indexes offset by 0x1E248. U+10000 becomes index
		 * 0x2E248 = 189000, which writeFourByte writes as 90 30 81 30.
		 */
		protected void encodeSurrogatePair(EncodeBuffer output, char charOne, char charTwo) {
			int unicodeResult = Character.toCodePoint(charOne, charTwo);
			int result = unicodeResult + 0x1E248;
			writeFourByte(output, result);
		}

		protected void encodeChar(EncodeBuffer output, char ch) {
			if (ch >= 0x00 && ch <= 0x7F) {
				writeAsciiByte(output, ch);
			} else if (ch > 0xa4c6 && ch < 0xe000) {
				// only the range up to 0xd7ff is written, surrogates are skipped
				if (ch >= 0xa4c7 && ch <= 0xd7ff) {
					int result = ch - 0x5543;
					writeFourByte(output, result);
				}
			} else {
				int res = encodeBmp(ch);
				if (res == 0xfffd) {
					writeTwoByte(output, ch, output.position - 1);
				}
				// If the table value's high byte is above 0x80, the value is the two-byte code
				// itself. Otherwise it carries a linear four-byte index, which is then shifted for
				// the private-use and 0xF900+ ranges.
				int byte1 = (res & 0xff00) >> 8;
				int byte2 = res & 0xff;

				// two-byte sequence
				if (byte1 > 0x80) {
					writeTwoByte(output, byte1, byte2);
				} else {
					int fourByteIndex = (byte1 - 0x20) * 256 + byte2;
					// unicode private area
					if (ch >= 0xE000 && ch < 0xF900) {
						fourByteIndex = fourByteIndex + 33469;
					} else if (ch >= 0xF900) {
						fourByteIndex = fourByteIndex + 37801;
					}
					writeFourByte(output, fourByteIndex);
				}
			}
		}

		protected void encodeCodePoint(EncodeBuffer output, int unicodeCode) {
			if (CharUtils.isSurrogate((char) unicodeCode)) {
				writeFourByte(output, (char) unicodeCode);
			} else {
				encodeChar(output, (char) unicodeCode);
			}
		}

		private void writeAsciiByte(EncodeBuffer output, char ch) {
			output.append((byte) ch);
		}

		private void writeTwoByte(EncodeBuffer output, int byte1, int byte2) {
			output.append((byte) byte1);
			output.append((byte) byte2);
		}

		/**
		 * Splits the index in mixed radix 10, 126, 10 from the last byte up. byte4 and byte2 are
		 * digits 0x30..0x39, while byte3 and byte1 start at 0x81. Index 0 gives 81 30 81 30, and
		 * index 12600 gives 82 30 81 30.
		 */
		private void writeFourByte(EncodeBuffer output, int fourByteIndex) {
			byte byte4 = (byte) (fourByteIndex % 10 + 0x30);
			fourByteIndex = fourByteIndex / 10;
			byte byte3 = (byte) (fourByteIndex % 126 + 0x81);
			fourByteIndex = fourByteIndex / 126;
			byte byte2 = (byte) (fourByteIndex % 10 + 0x30);
			fourByteIndex = fourByteIndex / 10;
			byte byte1 = (byte) (fourByteIndex + 0x81);

			output.append(byte1);
			output.append(byte2);
			output.append(byte3);
			output.append(byte4);
		}

		private int encodeBmp(char ch) {
			short[] line1 = Gb18030EncodeTables.rowMap;
			String[] encodeString = Gb18030EncodeTables.rows;

			int byte1 = (ch & 0xff00) >> 8;
			int byte2 = ch & 0xff;
			// rowMap packs a row-string number in its upper bits and a 256-char block in its low
			// four bits. For a value of 0x23, index 0x2300 selects string 2 at offset 0x300 plus
			// the low byte.
			int index = line1[byte1] << 8;

			// upper bits select the row string, the lower 12 bits the offset in it
			String res = encodeString[index >> 12];
			int val = (index & 0xfff) + byte2;
			return res.charAt(val);
		}
	}

	static class Gb18030DecoderWrapper extends DecoderAdapter {
		protected Gb18030DecoderWrapper(DecoderFallback fallback) {
			super(new Gb18030Decoder(fallback));
		}
	}

	static class Gb18030Decoder extends CodePageDecoder {
		protected Gb18030Decoder(DecoderFallback fallback) {
			super(fallback);
		}

		public int getMaxCharCount(int byteCount) {
			// The result is (byteCount+3), scaled by the fallback's maximum length when above 1.
			// For example, 10 bytes with a one-char fallback give 13.
			if (byteCount < 0) {
				throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
			}

			/* calculate worst case for the fallback taking from the left bytes as well */
			long longCount = byteCount + 3L;
			if (fallback.getMaxCharCount() > 1) {
				longCount *= fallback.getMaxCharCount();
			}

			if (longCount > Integer.MAX_VALUE) {
				throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
			}
			return (int) longCount;
		}

		/**
		 * Consumes one sequence per call and leaves position just past it. On a bad second, third
		 * or fourth byte, only the lead byte goes to the fallback, and the rest is decoded again
		 * on later calls.
		 */
		protected void decodeNext(DecodeBuffer input) {
			int byte1 = input.bytes[input.position++] & 0xFF;
			if (isAscii(byte1)) {
				writeAscii(input, byte1);
			} else if (isLeadByte(byte1)) {
				// sequence is incomplete
				if (!input.hasRemaining()) {
					input.position--;
					fallbackIncomplete(input);
					return;
				}

				int byte2 = input.bytes[input.position] & 0xFF;
				if (isTrailByte(byte2)) {
					input.position++;
					writeTwoByte(input, byte1, byte2);
					return;
				} else if (isDigit(byte2)) {
					// four byte move ptr
					input.position++;
					if (!input.hasRemaining(2)) {
						// position is two past the lead byte here, so this returns it to the lead
						// byte, leaving the whole truncated sequence for fallbackIncomplete.
						input.position -= 2;
						fallbackIncomplete(input);
						return;
					}
					int byte3 = input.bytes[input.position] & 0xFF;
					int byte4 = input.bytes[input.position + 1] & 0xFF;
					if (!isLeadByte(byte3) || !isDigit(byte4)) {
						// Steps back to the second byte, so only the lead byte, at position - 1,
						// is rejected. For input 81 30 41 30, decoding resumes at 30, 41, 30, all
						// ASCII.
						input.position--;
						fallbackInvalid(input, new byte[]{(byte) byte1}, input.position - 1);
						return;
					}
					input.position += 2;
					writeFourByte(input, byte1, byte2, byte3, byte4);
				} else {
					fallbackInvalid(input, new byte[]{(byte) byte1}, input.position - 1);
					return;
				}
			} else {
				fallbackInvalid(input, new byte[]{(byte) byte1}, input.position - 1);
			}
		}

		private boolean isAscii(int byte1) {
			return (byte1 & ~0x7F) == 0x00;
		}

		private boolean isLeadByte(int byte1) {
			return (byte1 >= 0x81 && byte1 <= 0xFE);
		}

		private boolean isTrailByte(int byte2) {
			return (byte2 >= 0x40 && byte2 <= 0x7E) || (byte2 >= 0x80 && byte2 <= 0xFE);
		}

		private boolean isDigit(int byte2) {
			return byte2 >= 0x30 && byte2 <= 0x39;
		}

		private void writeAscii(DecodeBuffer input, int byte1) {
			input.append((char) byte1);
		}

		private void writeTwoByte(DecodeBuffer input, int byte1, int byte2) {
			// check that both bytes are inside the table range
			int low = 0x40;
			int high = 0xfe;

			if (byte1 < 0 || byte1 > Gb18030DecodeTables.twoByteRowMap.length || byte2 < low || byte2 > high) {
				fallbackInvalid(input, new byte[]{(byte) byte1, (byte) byte2}, input.position - 2);
				return;
			}

			// Each row string holds 191-char blocks, one slot for each second byte from 0x40 to
			// 0xFE. The map entry's low four bits choose the block, and its upper bits choose the
			// string.
			final int offset = (Gb18030DecodeTables.twoByteRowMap[byte1] & 0xf) * (high - low + 1) + (byte2 - low);
			final char ch = Gb18030DecodeTables.twoByteRows[(Gb18030DecodeTables.twoByteRowMap[byte1] >> 4)].charAt(offset);
			input.append(ch);
		}

		private void writeFourByte(DecodeBuffer input, int byte1, int byte2, int byte3, int byte4) {
			// Inverts the encoder's mixed-radix split, so 81 30 81 30 gives 0 and 90 30 81 30
			// gives 0x2E248.
			int unicodeIndex = (byte1 - 0x81) * 10 + (byte2 - 0x30);
			unicodeIndex = (unicodeIndex * 126) + (byte3 - 0x81);
			unicodeIndex = (unicodeIndex * 10) + (byte4 - 0x30);

			// 0x4A63..0x82BC add 0x5543 to reach 0xA4C7..0xD7FF, and 0x830E..0x93A8 add 0x6557 to
			// reach 0xE865..0xF8FF. Other listed ranges use tables, and indexes such as
			// 0x99FA..0x2E247 go to the fallback.
			if (unicodeIndex <= 0x4A62) {
				writeMappedFourByte(input, byte1, byte2, byte3, byte4, unicodeIndex);
			} else if (unicodeIndex > 0x4A62 && unicodeIndex <= 0x82BC)
			{
				input.append((char) (unicodeIndex + 0x5543));
			} else if (unicodeIndex >= 0x82BD && unicodeIndex <= 0x830D) {
				writeMappedFourByte(input, byte1, byte2, byte3, byte4, unicodeIndex);
			} else if (unicodeIndex >= 0x830D && unicodeIndex <= 0x93A8) {
				input.append((char) (unicodeIndex + 0x6557));
			} else if (unicodeIndex >= 0x93A9 && unicodeIndex <= 0x99F9) {
				writeMappedFourByte(input, byte1, byte2, byte3, byte4, unicodeIndex);
			} else if ((unicodeIndex >= 0x2E248 && unicodeIndex < 0x12E248)) {
				if (unicodeIndex >= 0x12E248) {
					fallbackInvalid(input, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4}, input.position - 4);
					return;
				}
				unicodeIndex = (unicodeIndex - 0x1E248);
				// Removing the offset leaves a code point from 0x10000 to 0x10FFFF, which is split
				// into a surrogate pair. For example, 0x10000 gives D800 DC00.
				char highSurrogate = (char) (0xD800 + ((unicodeIndex - 0x10000) / 0x400));
				char lowSurrogate = (char) (0xDC00 + ((unicodeIndex - 0x10000) % 0x400));
				input.append(highSurrogate);
				input.append(lowSurrogate);
			} else {
				fallbackInvalid(input, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4}, input.position - 4);
			}
		}

		private void writeMappedFourByte(DecodeBuffer input, int byte1, int byte2, int byte3, int byte4, int unicodeIndex) {
			final int toUnicodeItem1 = unicodeIndex >> 8 & 0xff;
			final int toUnicodeItem2 = unicodeIndex & 0xff;

			int low = 0x00;
			int high = 0xff;

			if (toUnicodeItem1 < 0 || toUnicodeItem1 > Gb18030DecodeTables.fourByteRowMap.length || toUnicodeItem2 < low || toUnicodeItem2 > high) {
				fallbackInvalid(input, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4}, input.position - 4);
				return;
			}

			// offset = index of it's 256 lines (x[] + index)
			final int offset = (Gb18030DecodeTables.fourByteRowMap[toUnicodeItem1] & 0xf) * (high - low + 1) + (toUnicodeItem2 - low);

			// char = line number in code page (x[] >> 4)
			final char ch = Gb18030DecodeTables.fourByteRows[(Gb18030DecodeTables.fourByteRowMap[toUnicodeItem1] >> 4)].charAt(offset);
			input.append(ch);
		}
	}
}
