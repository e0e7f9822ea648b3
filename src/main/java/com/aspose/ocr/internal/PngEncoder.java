package com.aspose.ocr.internal;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Deflater;

/**
 * PNG encoder for the pixels PngImageWriter hands it: ARGB ints of a width x height image, written
 * as one PNG (signature, IHDR, PLTE, pHYs, tRNS, IDAT, IEND) in the colour type and bit depth of
 * the PngOptions. Rows are stored unfiltered and not interlaced.
 */
public class PngEncoder
{
	private final int width;
	private final int height;
	private final int[] pixels;
	private int transparentColor;
	private boolean hasAlpha;

	public PngEncoder(int width, int height)
	{
		if (width <= 0)
		{
			throw new ArgumentException("The width should be positive.");
		}

		if (height <= 0)
		{
			throw new ArgumentException("The height should be positive.");
		}

		this.width = width;
		this.height = height;
		// width * height must stay within int range to be used as the array length.
		this.pixels = new int[width * height];
	}

	public PixelRect getBounds()
	{
		return new PixelRect(0, 0, width, height);
	}

	/**
	 * Copies ARGB pixels, row by row, into the given area of the image.
	 */
	public void setPixels(PixelRect area, int[] argb)
	{
		PixelRect region = RasterImage.clipToPixels(area.copy(), argb, width, height);
		for (int y = 0; y < region.getHeight(); y++)
		{
			// Source rows in argb are area.getWidth() apart, while destination rows are the image
			// width apart.
			System.arraycopy(argb, y * area.getWidth(), pixels, (region.getTop() + y) * width + region.getLeft(), region.getWidth());
		}
	}

	/**
	 * Sets the transparent colour written in the tRNS chunk of gray and truecolor images.
	 */
	public void setBufferType(byte value)
	{
		// Only the low 8 bits are kept, so the stored color is always 0 to 255.
		transparentColor = value & 0xFF;
	}

	/**
	 * Sets whether the transparency (tRNS) chunk is written.
	 */
	public void disposeCore(boolean value)
	{
		hasAlpha = value;
	}

	public static void writeImage(SeekableStream output, PngEncoder image, PngOptions options)
	{
		// Options are checked before anything is written, so rejected options leave the output
		// untouched.
		options.validate();
		int colorType = options.getColorType();
		int bitDepth = options.getBitDepth();
		ColorPalette palette = options.getPalette();
		if (colorType == 3 && palette == null)
		{
			throw new ArgumentException("You need to specify color palette.");
		}

		// The signature comes first, then chunks in order: PLTE before tRNS, and the single IDAT
		// right before IEND.
		output.write(PngSignature.getSignature());

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, image.width);
		writeInt(header, image.height);
		header.write(bitDepth);
		header.write(colorType);
		header.write(0); // deflate
		header.write(0); // adaptive filtering, every row stored with filter None
		header.write(0); // not interlaced
		writeChunk(output, "IHDR", header.toByteArray());

		if (colorType == 3)
		{
			int[] colors = palette.getValues();
			byte[] plte = new byte[colors.length * 3];
			for (int i = 0; i < colors.length; i++)
			{
				plte[i * 3] = (byte)(colors[i] >> 16);
				plte[i * 3 + 1] = (byte)(colors[i] >> 8);
				plte[i * 3 + 2] = (byte)colors[i];
			}

			writeChunk(output, "PLTE", plte);
		}

		PhysicalDimensions dimensions = options.getSettings();
		if (dimensions != null)
		{
			// Dots per inch become pixels per metre, the unit pHYs uses (unit byte 1).
			ByteArrayOutputStream phys = new ByteArrayOutputStream();
			// For example, 300 dpi × 39.3701 is 11811.03, which is stored as 11811.
			writeInt(phys, (int)Math.round(dimensions.getResolutionX() * 39.3701));
			writeInt(phys, (int)Math.round(dimensions.getResolutionY() * 39.3701));
			phys.write(1);
			writeChunk(output, "pHYs", phys.toByteArray());
		}

		// Color types 4 and 6 carry alpha in every pixel, so tRNS is written only for gray,
		// truecolor and palette images.
		if (image.hasAlpha && (colorType == 0 || colorType == 2 || colorType == 3))
		{
			byte[] trns;
			int c = image.transparentColor;
			if (colorType == 0)
			{
				// Gray transparency is one 16-bit big-endian sample whose high byte is 0.
				trns = new byte[]{0, (byte)c};
			}
			else if (colorType == 2)
			{
				trns = new byte[]{0, (byte)(c >> 16), 0, (byte)(c >> 8), 0, (byte)c};
			}
			else
			{
				// One alpha byte per palette entry, from the top byte of each ARGB entry.
				int[] colors = palette.getValues();
				trns = new byte[colors.length];
				for (int i = 0; i < colors.length; i++)
				{
					trns[i] = (byte)(colors[i] >>> 24);
				}
			}

			writeChunk(output, "tRNS", trns);
		}

		writeChunk(output, "IDAT", image.compress(colorType, bitDepth, palette, options.getCompressionLevel()));
		writeChunk(output, "IEND", new byte[0]);
	}

	private byte[] compress(int colorType, int bitDepth, ColorPalette palette, int level)
	{
		int channels = colorType == 2 ? 3 : colorType == 6 ? 4 : colorType == 4 ? 2 : 1;
		// Rows are rounded up to whole bytes; width 10 at 1-bit gray gives 2 bytes, and at 8-bit
		// RGB gives 30.
		int rowBytes = (width * channels * bitDepth + 7) / 8;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		Deflater deflater = new Deflater(level);
		try (DeflaterOutputStream zip = new DeflaterOutputStream(data, deflater))
		{
			// Byte 0 of each row is the filter type, which stays 0 (None).
			byte[] row = new byte[rowBytes + 1];
			for (int y = 0; y < height; y++)
			{
				// The row must be cleared because sub-byte samples are ORed in.
				java.util.Arrays.fill(row, (byte)0);
				for (int x = 0; x < width; x++)
				{
					int argb = pixels[y * width + x];
					int pos = 1 + x * channels;
					switch (colorType)
					{
						case 2:
						case 6:
							row[pos] = (byte)(argb >> 16);
							row[pos + 1] = (byte)(argb >> 8);
							row[pos + 2] = (byte)argb;
							if (colorType == 6)
							{
								row[pos + 3] = (byte)(argb >>> 24);
							}
							break;
						case 4:
							row[pos] = (byte)gray(argb);
							row[pos + 1] = (byte)(argb >>> 24);
							break;
						default:
							// Gray or palette index, packed most significant bits first when the
							// depth is below 8.
							int sample = colorType == 3 ? palette.valueAt(argb) : gray(argb) >> (8 - bitDepth);
							// At depth 4, gray 200 becomes sample 12; at depth 2, pixel 5 starts
							// at bit 10, which is byte 1 shifted left by 4.
							int bit = x * bitDepth;
							row[1 + bit / 8] |= (byte)((sample & ((1 << bitDepth) - 1)) << (8 - bitDepth - bit % 8));
							break;
					}
				}

				// All rows go through one deflate stream, so the whole image ends up in a single
				// IDAT chunk.
				zip.write(row);
			}
		}
		catch (java.io.IOException e)
		{
			throw new InvalidOperationException(e.getMessage());
		}
		finally
		{
			// A DeflaterOutputStream given its own Deflater does not end it on close, so its
			// native memory is freed here.
			deflater.end();
		}

		return data.toByteArray();
	}

	// Weighted gray 0.21 R + 0.71 G + 0.07 B, as the PNG row filters compute it.
	private static int gray(int argb)
	{
		// White (255, 255, 255) gives 252, because the weights add up to 0.99 and the cast
		// truncates.
		return (int)Math.max(0.0, Math.min(255.0, 0.21 * ((argb >> 16) & 0xff) + 0.71 * ((argb >> 8) & 0xff) + 0.07 * (argb & 0xff)));
	}

	private static void writeInt(ByteArrayOutputStream out, int value)
	{
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	private static void writeChunk(SeekableStream output, String type, byte[] data)
	{
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		// Chunk layout: 4-byte length of the data only, 4-byte type, the data, then a CRC over the
		// type and the data.
		writeInt(chunk, data.length);
		byte[] name = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
		chunk.write(name, 0, 4);
		chunk.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		// CRC32 returns the unsigned 32-bit value in a long, and the int cast keeps all of its
		// bits.
		writeInt(chunk, (int)crc.getValue());
		output.write(chunk.toByteArray());
	}
}
