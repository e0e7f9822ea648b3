/*
 * Builds javax.imageio ImageTypeSpecifier values for indexed palettes and for several band
 * layouts, and adds a 3x3 matrix inverter and float clamps. The indexed builders take their color
 * tables from a linear gray ramp or from caller palettes padded or trimmed to the bit depth. The
 * other builders pair one of the package's ColorModel classes with a 1x1
 * PixelInterleavedSampleModel, which only fixes the data type, band count and band order. The
 * methods are independent statics with no shared state.
 */
package com.aspose.ocr.internal;

import java.awt.image.ColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;
import java.util.Arrays;

import javax.imageio.ImageTypeSpecifier;

public class ColorUtils
{
	/**
	 * Returns 2^bitDepth entries spread linearly from 0 to 255; for example, bitDepth 2 gives 0,
	 * 85, 170, 255. Values above 127 are stored as negative bytes. A bitDepth of 0 gives k = 1 and
	 * a division by zero.
	 */
	public static byte[] createGrayRamp(int bitDepth)
	{
		int k = 1 << bitDepth;
		byte[] ramp = new byte[k];
		for (int i = 0; i < k; i++)
		{
			ramp[i] = ((byte)(i * 255 / (k - 1)));
		}
		return ramp;
	}

	/**
	 * Uses the same ramp for red, green and blue, so each index maps to a gray level. Depths above
	 * 8 use data type 1 (DataBuffer.TYPE_USHORT) and the rest use 0 (TYPE_BYTE).
	 */
	public static ImageTypeSpecifier indexedGrayscaleType(int bitDepth)
	{
		byte[] ramp = createGrayRamp(bitDepth);
		return ImageTypeSpecifier.createIndexed(ramp, ramp, ramp, null, bitDepth, bitDepth > 8 ? 1 : 0);
	}

	public static ImageTypeSpecifier grayscaleType()
	{
		// The 1x1 size is only a layout template: three interleaved TYPE_USHORT bands with a pixel
		// and scanline stride of 3.
		ColorModel colorModel = new Rgb48ColorModel();
		SampleModel sampleModel = new PixelInterleavedSampleModel(1, 1, 1, 3, 3, Rgb48ColorModel.bandOffsets);
		return new ImageTypeSpecifier(colorModel, sampleModel);
	}

	public static ImageTypeSpecifier rgbaType()
	{
		// Same template as grayscaleType, but with four ushort bands.
		ColorModel colorModel = new Argb64ColorModel();
		SampleModel sampleModel = new PixelInterleavedSampleModel(1, 1, 1, 4, 4, Argb64ColorModel.bandOffsets);
		return new ImageTypeSpecifier(colorModel, sampleModel);
	}

	public static ImageTypeSpecifier cmykType()
	{
		ColorModel colorModel = new PremultipliedArgb64ColorModel();
		SampleModel sampleModel = new PixelInterleavedSampleModel(1, 1, 1, 4, 4, Argb64ColorModel.bandOffsets);
		return new ImageTypeSpecifier(colorModel, sampleModel);
	}

	public static ImageTypeSpecifier paletteAlphaType(ImageStreamWrapper firstStream, ImageStreamWrapper secondStream)
	{
		ColorModel colorModel = new ExtendedColorModel(firstStream, secondStream);
		// Data type 0 makes these four interleaved bands bytes rather than the ushorts used above.
		SampleModel sampleModel = new PixelInterleavedSampleModel(0, 1, 1, 4, 4, ExtendedColorModel.bandOffsets);
		return new ImageTypeSpecifier(colorModel, sampleModel);
	}

	public static ImageTypeSpecifier indexedPaletteType(int bitDepth, byte[] reds, byte[] greens, byte[] blues)
	{

		// Only the depths an indexed PNG allows are accepted, before any table is touched.
		if ((bitDepth != 1) && (bitDepth != 2) && (bitDepth != 4) && (bitDepth != 8))
		{
			throw new ArgumentOutOfRangeException("BitDepth for Indexed-colour PNG image should be one of (1, 2, 4, 8) but got " + bitDepth);
		}
		int k = 1 << bitDepth;

		byte[] redTable = reds;
		byte[] greenTable = greens;
		byte[] blueTable = blues;
		// Shorter tables are padded with zero entries, so missing colors become black.
		if (redTable.length < k) redTable = Arrays.copyOf(redTable, k);
		if (greenTable.length < k) greenTable = Arrays.copyOf(greenTable, k);
		if (blueTable.length < k) blueTable = Arrays.copyOf(blueTable, k);
		int max = Math.max(Math.max(redTable.length, greenTable.length), blueTable.length);
		// If a table is longer than 2^bitDepth, a length of exactly 2, 4, 16 or 256 raises the
		// depth to fit it. Example: bitDepth 2 with 16-entry tables becomes depth 4. Any other
		// length cuts all three tables to the first k entries, so 300 entries at depth 8 keep 256.
		if (max > k)
		{
			switch (max)
			{
			case 2:
				bitDepth = 1;
				break;
			case 4:
				bitDepth = 2;
				break;
			case 16:
				bitDepth = 4;
				break;
			case 256:
				bitDepth = 8;
				break;
			default:
				redTable = new byte[k];
				System.arraycopy(reds, 0, redTable, 0, k);
				greenTable = new byte[k];
				System.arraycopy(greens, 0, greenTable, 0, k);
				blueTable = new byte[k];
				System.arraycopy(blues, 0, blueTable, 0, k);
			}
		}
		return ImageTypeSpecifier.createIndexed(redTable, greenTable, blueTable, null, bitDepth, 0);
	}

	public static float clamp(float value)
	{
		return IccColorUtils.clamp01(value);
	}

	public static float clampUnit(float value)
	{
		return IccColorUtils.clamp01(value);
	}

	/**
	 * Turns a row-major 3x3 colorant matrix (device to XYZ) into its inverse (XYZ to device) in
	 * place, which is what the reverse matrix/TRC transform multiplies with. False, and the matrix
	 * left as it was, when the matrix cannot be inverted.
	 */
	public static boolean isValidMatrix(float[] m)
	{
		// Determinant by cofactor expansion along the first row, computed in double.
		double det = m[0] * ((double) m[4] * m[8] - (double) m[5] * m[7])
				- m[1] * ((double) m[3] * m[8] - (double) m[5] * m[6])
				+ m[2] * ((double) m[3] * m[7] - (double) m[4] * m[6]);
		if (Math.abs(det) < 1e-12)
		{
			return false;
		}
		// Adjugate divided by the determinant. Example: diag(2,2,2) has det 8, so each diagonal
		// entry becomes 4/8 = 0.5.
		double[] inv = {
			(m[4] * m[8] - m[5] * m[7]) / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
			(m[5] * m[6] - m[3] * m[8]) / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
			(m[3] * m[7] - m[4] * m[6]) / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det };
		for (int i = 0; i < 9; i++)
		{
			m[i] = (float) inv[i];
		}
		return true;
	}
}
