/*
 * Converts 3-byte pixels to three output bytes using a table of 16.16 fixed-point products built
 * once in the constructor; each output byte is three table reads summed and shifted right by 16.
 */
package com.aspose.ocr.internal;

public class RgbToYccLookup extends PixelConverter {
	// Lookup table.
	private final int[] yccTable = new int[2048];

	public RgbToYccLookup(int srcX, int srcY, int width, PixelFormat srcFormat, PixelRect srcArea, PixelFormat dstFormat,
			int height) {
		super(srcX, srcY, width, srcFormat, srcArea.copy(), dstFormat, height);

		// Eight blocks of 256 entries, one per coefficient; blocks 2 and 5 add 32768 for rounding
		// and block 5 also adds 8388608, which is 128 << 16.
		for (int i = 0; i <= 255; i++) {
			yccTable[i + 0 * 256] = RgbToYccLookup.toFixed16(0.299) * i;
			yccTable[i + 1 * 256] = RgbToYccLookup.toFixed16(0.587) * i;
			yccTable[i + 2 * 256] = RgbToYccLookup.toFixed16(0.114) * i + 32768;

			yccTable[i + 3 * 256] = -toFixed16(0.16874) * i;
			yccTable[i + 4 * 256] = -toFixed16(0.33126) * i;
			yccTable[i + 5 * 256] = toFixed16(0.5) * i + 8388608 + 32768 - 1;

			yccTable[i + 6 * 256] = -toFixed16(0.41869) * i;
			yccTable[i + 7 * 256] = -toFixed16(0.08131) * i;
		}
	}

	@Override
	protected void convertLine(byte[] src, int srcOffset, int srcBitOffset, int dstX, int dstY, byte[] dst, int dstOffset,
			int dstStride) {
		for (int y = 0; y < dstY; y++) {
			// dstX pixels of 3 bytes per row, with rows at sourceLineSize and dstStride.
			int srcPtr = srcOffset + y * sourceLineSize;
			int dstPtr = dstOffset + y * dstStride;

			for (int x = 0; x < dstX; x++) {
				byte r = src[srcPtr++];
				byte g = src[srcPtr++];
				byte b = src[srcPtr++];

				// The sum is taken before >> 16; a gray pixel of value i yields i, 128, 128, e.g.
				// 255 gives 16744448 >> 16 = 255.
				dst[dstPtr++] = (byte) (yccTable[(b & 0xFF) + 0 * 256] + yccTable[(g & 0xFF) + 1 * 256] + yccTable[(r & 0xFF) + 2 * 256] >> 16);
				dst[dstPtr++] = (byte) (yccTable[(b & 0xFF) + 3 * 256] + yccTable[(g & 0xFF) + 4 * 256] + yccTable[(r & 0xFF) + 5 * 256] >> 16);
				dst[dstPtr++] = (byte) (yccTable[(b & 0xFF) + 5 * 256] + yccTable[(g & 0xFF) + 6 * 256] + yccTable[(r & 0xFF) + 7 * 256] >> 16);
			}
		}
	}

	// 65536.0 = 2^16
	private static int toFixed16(double value) {
		return (int) (value * 65536.0 + 0.5);
	}
}
