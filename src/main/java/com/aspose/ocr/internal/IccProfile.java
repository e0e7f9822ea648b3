/*
 * Parses the profile through java.awt.color's ICC_Profile and hands out its header and some tags
 * in the form the colour transforms use. read must come first, as getHeader and getTag use the
 * profile and header it sets. getTag sends the lookup-table tags to IccLutTag, which converts
 * through the whole profile, and decodes XYZ, sampled curve and parametric curve tags from their
 * raw bytes into XyzTag and SampledToneCurve. Tags of other types give null.
 */
package com.aspose.ocr.internal;

import java.awt.color.ICC_Profile;
import java.util.Arrays;

/**
 * An ICC colour profile read from a stream. java.awt.color parses the profile and reads its tags;
 * this class gives the header and the tags in the form the colour transforms use.
 */
class IccProfile
{
	private static final int XYZ_TYPE = 0x58595A20;
	private static final int CURVE_TYPE = 0x63757276;
	private static final int PARAMETRIC_CURVE_TYPE = 0x70617261;
	private static final int A_TO_B0 = 0x41324230;
	private static final int B_TO_A0 = 0x42324130;

	private ICC_Profile profile;
	private IccProfileHeader header;

	/**
	 * Reads one profile from the current position of the stream (its length is in the header) and
	 * puts the position back, so the same stream can be read into several chains.
	 *
	 * @throws ColorConversionException when the data is no valid profile
	 */
	public void read(SeekableStream stream)
	{
		long start = stream.getPosition();
		try
		{
			byte[] head = readFully(stream, 128);
			if (head.length < 128)
			{
				throw new ColorConversionException();
			}
			// The first header field is the profile size, an unsigned 32-bit value.
			long size = readInt(head, 0) & 0xFFFFFFFFL;
			// The size must cover at least the 128-byte header and fit in the bytes left after
			// start.
			if (size < 128 || size > stream.getLength() - start)
			{
				throw new ColorConversionException();
			}
			// The whole profile, header included, is read again from its start.
			stream.setPosition(start);
			byte[] data = readFully(stream, (int) size);
			profile = ICC_Profile.getInstance(data);
		}
		catch (IllegalArgumentException e)
		{
			throw new ColorConversionException();
		}
		finally
		{
			// The position is restored on success and on failure alike.
			stream.setPosition(start);
		}
		// Runs only after a successful read; when read throws, the header and profile stay as they
		// were.
		header = readHeader(profile.getData(ICC_Profile.icSigHead));
	}

	public IccProfileHeader getHeader()
	{
		return header;
	}

	/**
	 * The tag with the given signature, or null when the profile has none. XYZ and curve tags are
	 * decoded from their data; the device/connection space tables (AToB, BToA) convert through
	 * the profile itself (IccLutTag).
	 */
	public IccTag getTag(int signature)
	{
		byte[] data = profile.getData(signature);
		if (data == null)
		{
			return null;
		}
		// The three table tags per direction, one for each of the rendering intents 0 to 2. The
		// device side has as many channels as the header colour space; the connection side always
		// has three.
		if (signature >= A_TO_B0 && signature <= A_TO_B0 + 2)
		{
			return new IccLutTag(profile, true, IccColorUtils.channelCount(header.colorSpace), 3);
		}
		if (signature >= B_TO_A0 && signature <= B_TO_A0 + 2)
		{
			return new IccLutTag(profile, false, 3, IccColorUtils.channelCount(header.colorSpace));
		}
		// Other tags are chosen by the four-byte type signature at the start of their data.
		switch (readInt(data, 0))
		{
			case XYZ_TYPE:
			{
				XyzColor xyz = new XyzColor();
				// XYZ values are s15Fixed16 numbers following the 4-byte type and 4 reserved
				// bytes.
				xyz.xComponent = readFixed(data, 8);
				xyz.yComponent = readFixed(data, 12);
				xyz.zComponent = readFixed(data, 16);
				return new XyzTag(xyz);
			}
			case CURVE_TYPE:
				return readCurve(data);
			case PARAMETRIC_CURVE_TYPE:
				return readParametricCurve(data);
			default:
				return null;
		}
	}

	public void close()
	{
	}

	private static SampledToneCurve readCurve(byte[] data)
	{
		int count = readInt(data, 8);
		float[] table;
		// With no entries the curve is identity, two points from 0 to 1.
		if (count == 0)
		{
			table = new float[] { 0f, 1f };
		}
		else if (count == 1)
		{
			// A single entry is a gamma in 8.8 fixed point, e.g. bytes 0x02 0x00 give 512 / 256 =
			// 2.0, sampled at 1024 evenly spaced inputs.
			double gamma = (((data[12] & 0xFF) << 8) | (data[13] & 0xFF)) / 256.0;
			table = new float[1024];
			for (int i = 0; i < table.length; i++)
			{
				table[i] = (float) Math.pow(i / 1023.0, gamma);
			}
		}
		else
		{
			table = new float[count];
			for (int i = 0; i < count; i++)
			{
				// Otherwise each entry is a 16-bit big-endian value scaled to 0..1 by 65535.
				table[i] = (((data[12 + 2 * i] & 0xFF) << 8) | (data[13 + 2 * i] & 0xFF)) / 65535f;
			}
		}
		SampledToneCurve curve = new SampledToneCurve();
		curve.setTable(table);
		return curve;
	}

	/** The five function types of a 'para' tag, sampled at 1024 points. */
	private static SampledToneCurve readParametricCurve(byte[] data)
	{
		int type = ((data[8] & 0xFF) << 8) | (data[9] & 0xFF);
		int[] counts = { 1, 3, 4, 5, 7 };
		// Each function type reads its own count of parameters; types above 4 are refused, and
		// parameters a type does not read stay 0.
		if (type >= counts.length)
		{
			throw new IccProfileException();
		}
		double[] p = new double[7];
		for (int i = 0; i < counts[type]; i++)
		{
			p[i] = readFixed(data, 12 + 4 * i);
		}
		double g = p[0], a = p[1], b = p[2], c = p[3], d = p[4], e = p[5], f = p[6];
		float[] table = new float[1024];
		for (int i = 0; i < table.length; i++)
		{
			double x = i / 1023.0;
			double y;
			switch (type)
			{
				case 0:
					y = Math.pow(x, g);
					break;
				case 1:
					y = x >= -b / a ? Math.pow(a * x + b, g) : 0;
					break;
				case 2:
					y = x >= -b / a ? Math.pow(a * x + b, g) + c : c;
					break;
				case 3:
					y = x >= d ? Math.pow(a * x + b, g) : c * x;
					break;
				default:
					y = x >= d ? Math.pow(a * x + b, g) + e : c * x + f;
					break;
			}
			// Results are clamped to 0..1; for type 0 with g = 2.0, input 0.5 gives 0.25.
			table[i] = (float) Math.min(1.0, Math.max(0.0, y));
		}
		SampledToneCurve curve = new SampledToneCurve();
		curve.setTable(table);
		return curve;
	}

	private static IccProfileHeader readHeader(byte[] h)
	{
		IccProfileHeader result = new IccProfileHeader();
		result.size = readInt(h, 0) & 0xFFFFFFFFL;
		result.cmmId = readInt(h, 4) & 0xFFFFFFFFL;
		result.version = readInt(h, 8) & 0xFFFFFFFFL;
		result.deviceClass = readInt(h, 12);
		result.colorSpace = readInt(h, 16);
		result.pcs = readInt(h, 20);
		result.date.year = readShort(h, 24);
		result.date.month = readShort(h, 26);
		result.date.day = readShort(h, 28);
		result.date.hours = readShort(h, 30);
		result.date.minutes = readShort(h, 32);
		result.date.seconds = readShort(h, 34);
		result.magic = readInt(h, 36) & 0xFFFFFFFFL;
		result.platform = readInt(h, 40) & 0xFFFFFFFFL;
		result.flags = readInt(h, 44) & 0xFFFFFFFFL;
		result.manufacturer = readInt(h, 48) & 0xFFFFFFFFL;
		result.model = readInt(h, 52) & 0xFFFFFFFFL;
		// The 64-bit attributes come from two big-endian ints, the low one masked so its sign does
		// not spread into the high half.
		result.attributes = ((long) readInt(h, 56) << 32) | (readInt(h, 60) & 0xFFFFFFFFL);
		result.renderingIntent = readInt(h, 64);
		result.illuminant.xComponent = readFixed(h, 68);
		result.illuminant.yComponent = readFixed(h, 72);
		result.illuminant.zComponent = readFixed(h, 76);
		result.creator = readInt(h, 80) & 0xFFFFFFFFL;
		result.profileId = Arrays.copyOfRange(h, 84, 100);
		result.reserved = Arrays.copyOfRange(h, 100, 128);
		return result;
	}

	private static byte[] readFully(SeekableStream stream, int count)
	{
		byte[] buffer = new byte[count];
		int total = stream.readFully(buffer, 0, count);
		// When the stream ends early the result is shorter than asked; callers check its length.
		return total == count ? buffer : Arrays.copyOf(buffer, total);
	}

	private static int readInt(byte[] data, int offset)
	{
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}

	private static int readShort(byte[] data, int offset)
	{
		return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
	}

	/** s15Fixed16Number. */
	private static float readFixed(byte[] data, int offset)
	{
		// Signed 16.16 fixed point: 0x00018000 gives 98304 / 65536 = 1.5.
		return readInt(data, offset) / 65536f;
	}
}
