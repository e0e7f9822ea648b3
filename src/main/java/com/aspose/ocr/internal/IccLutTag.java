package com.aspose.ocr.internal;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * A device/connection space table tag (AToB or BToA) of a profile. The conversion it stands for is
 * done by java.awt.color for the whole profile: its lookup table runs device values to XYZ or back,
 * and the values go in and out in the connection space form of ColorMath.
 */
class IccLutTag extends ColorTransformBase
{
	private static final int LAB = 0x4C616220;

	private final ICC_Profile profile;
	private final ColorLookupTable table;

	public IccLutTag(ICC_Profile profile, boolean deviceToPcs, int inputs, int outputs)
	{
		this.profile = profile;
		this.inputSide = deviceToPcs;
		this.inputCount = (byte) inputs;
		this.outputCount = (byte) outputs;
		this.table = new ProfileConversion();
	}

	@Override
	public ColorLookupTable peekClut()
	{
		return table;
	}

	private class ProfileConversion extends ColorLookupTable
	{
		private ICC_ColorSpace colorSpace;

		ProfileConversion()
		{
			super(inputCount, outputCount, (byte) 2, (byte) 2);
		}

		@Override
		public void computeOffsets()
		{
			// The colour space is made once, on the first call. interpolate reads it, so
			// computeOffsets must run first.
			if (colorSpace == null)
			{
				colorSpace = new ICC_ColorSpace(profile);
			}
		}

		@Override
		public void interpolate(float[] pixel)
		{
			// The connection space type is read on every call and chooses between Lab and
			// gamma-encoded XYZ.
			boolean lab = profile.getPCSType() == ColorSpace.TYPE_Lab;
			if (inputSide)
			{
				float[] device = new float[inputChannels & 255];
				for (int i = 0; i < device.length; i++)
				{
					// Input is clamped to 0..1, then scaled into the channel's range. A range of
					// -128 to 127 maps 0.5 to -0.5.
					device[i] = colorSpace.getMinValue(i) + IccColorUtils.clamp01(pixel[i]) * (colorSpace.getMaxValue(i) - colorSpace.getMinValue(i));
				}
				float[] xyz = colorSpace.toCIEXYZ(device);
				// Only the first three entries are overwritten, so pixel must hold at least the
				// larger of the input count and 3.
				System.arraycopy(xyz, 0, pixel, 0, 3);
				if (lab)
				{
					ColorTransformer.xyzToLab(pixel);
				}
				else
				{
					for (int i = 0; i < 3; i++)
					{
						pixel[i] = ColorMath.gammaEncode(pixel[i]);
					}
				}
			}
			else
			{
				float[] xyz = { pixel[0], pixel[1], pixel[2] };
				if (lab)
				{
					ColorTransformer.labToXyz(xyz);
				}
				else
				{
					for (int i = 0; i < 3; i++)
					{
						xyz[i] = ColorMath.gammaDecode(xyz[i]);
					}
				}
				float[] device = colorSpace.fromCIEXYZ(xyz);
				for (int i = 0; i < device.length; i++)
				{
					// One value per device channel is written back, clamped to 0..1, so pixel must
					// be at least that long.
					pixel[i] = IccColorUtils.clamp01((device[i] - colorSpace.getMinValue(i)) / (colorSpace.getMaxValue(i) - colorSpace.getMinValue(i)));
				}
			}
		}
	}
}
