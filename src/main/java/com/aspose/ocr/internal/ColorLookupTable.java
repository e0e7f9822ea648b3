/*
 * Maps a color with three input channels to outputChannels values by trilinear interpolation among
 * the eight grid points around it. read or readData fill values from an IccReader, and
 * computeOffsets must run before interpolate, which indexes values through offsets. Values are
 * laid out with the first input varying slowest and the output channels innermost.
 */
package com.aspose.ocr.internal;

/// <summary>Implements 3D color lookup table</summary>
class ColorLookupTable
{
	protected byte[] reserved = null;
	protected byte inputChannels;
	protected byte outputChannels;
	protected byte gridPoints;
	protected byte precision;
	protected float[] values;
	protected int[] offsets;
	public static ColorLookupTable create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision)
	{
		return ColorLookupTableFactory.create(inputChannels, outputChannels, gridPoints, precision);
	}
	/// <summary>Creates color lookup table</summary>
	/// <param name="inputChannels">Number of channels in input colors</param>
	/// <param name="outputChannels">Number of channels in output colors</param>
	/// <param name="gridPoints">Number of points in each dimension of CLUT</param>
	/// <param name="precision">Data type size: 1 for unsigned integer, 2 for float</param>
	public ColorLookupTable(byte inputChannels, byte outputChannels, byte gridPoints, byte precision)
	{
		super();
		this.inputChannels = inputChannels;
		this.outputChannels = outputChannels;
		this.gridPoints = gridPoints;
		this.precision = precision;
		this.values = null;
		this.offsets = null;
	}
	/// <summary>Reads CLUT data from stream</summary>
	/// <param name="reader">Reader for binary data</param>
	public void read(IccReader reader)
	{
		// Only the first of these sixteen bytes is used, as the grid size of every dimension; the
		// reads follow the stream layout in order.
		byte[] temp = reader.readBytes(16);
		precision = reader.readByte();
		reserved = reader.readBytes(3);
		gridPoints = temp[0];
		readData(reader);
	}
	public void readData(IccReader reader)
	{
		int points = gridPoints & 255;
		if (points < 2)
		{
			throw new IccProfileException();
		}
		// Entry count is outputChannels times points to the power inputChannels, built up in a
		// long so any product past Integer.MAX_VALUE is rejected; 3 inputs, 3 outputs and 17
		// points give 14739 entries.
		long total = outputChannels & 255;
		for (int i = 0; i < (inputChannels & 255); i++)
		{
			total *= points;
			if (total > Integer.MAX_VALUE)
			{
				throw new IccProfileException();
			}
		}
		int size = (int)total;
		// Any precision other than 1 or 2 reads nothing and leaves values unchanged.
		switch (precision)
		{
			case 1:
				values = reader.readUnsignedValues(size);
				break;
			case 2:
				values = reader.readFloatValues(size);
				break;
		}
	}
	/// <summary>Computes offsets for 3D interpolation</summary>
	public void computeOffsets()
	{
		offsets = new int[8];
		offsets[0] = 0;
		// offsets[1], offsets[2] and offsets[4] step one grid point in the first, second and third
		// input; the other entries are their sums, so bits 0 to 2 of a corner number choose the
		// steps. With 3 outputs and 17 points these are 867, 51 and 3.
		offsets[1] = (outputChannels & 255) * (gridPoints & 255) * (gridPoints & 255);
		offsets[2] = (outputChannels & 255) * (gridPoints & 255);
		offsets[3] = offsets[1] + offsets[2];
		offsets[4] = (outputChannels & 255);
		offsets[5] = offsets[4] + offsets[1];
		offsets[6] = offsets[4] + offsets[2];
		offsets[7] = offsets[6] + offsets[1];
	}
	public void interpolate(float[] pixel)
	{
		for (int i = 0; i < (inputChannels & 255); i++)
		{
			pixel[i] = IccColorUtils.clamp01(pixel[i]);
		}
		byte maxLength0 = (byte)((gridPoints & 255) - 1);
		byte maxLength1 = (byte)((gridPoints & 255) - 1);
		byte maxLength2 = (byte)((gridPoints & 255) - 1);
		float x = pixel[0] * (maxLength0 & 255);
		float y = pixel[1] * (maxLength1 & 255);
		float z = pixel[2] * (maxLength2 & 255);
		int xi = (int)x;
		int yi = (int)y;
		int zi = (int)z;
		float xd = x - xi;
		float yd = y - yi;
		float zd = z - zi;
		int[] index0 = new int[]{ xi };
		float[] frac0 = new float[]{ xd };
		clampIndex(maxLength0, index0, frac0);
		xi = index0[0];
		xd = frac0[0];
		int[] index1 = new int[]{ yi };
		float[] frac1 = new float[]{ yd };
		clampIndex(maxLength1, index1, frac1);
		yi = index1[0];
		yd = frac1[0];
		int[] index2 = new int[]{ zi };
		float[] frac2 = new float[]{ zd };
		clampIndex(maxLength2, index2, frac2);
		zi = index2[0];
		zd = frac2[0];
		float zdInv = 1 - zd;
		float ydInv = 1 - yd;
		float xdInv = 1 - xd;
		// Weight j uses the fraction of each input whose bit is set in j and one minus it
		// otherwise, matching the corner order of offsets.
		int inputOffset = xi * offsets[1] + yi * offsets[2] + zi * offsets[4];
		float[] weights = new float[8];
		weights[0] = zdInv * ydInv * xdInv;
		weights[1] = zdInv * ydInv * xd;
		weights[2] = zdInv * yd * xdInv;
		weights[3] = zdInv * yd * xd;
		weights[4] = zd * ydInv * xdInv;
		weights[5] = zd * ydInv * xd;
		weights[6] = zd * yd * xdInv;
		weights[7] = zd * yd * xd;
		for (int channel = 0; channel < (outputChannels & 255); channel++)
		{
			double sum = 0;
			for (int j = 0; j < 8; j++)
			{
				sum += this.values[inputOffset + offsets[j] + channel] * weights[j];
			}
			// Results overwrite pixel from index 0 after x, y and z were read, so pixel must hold
			// the larger of the input and output counts.
			pixel[channel] = IccColorUtils.clamp01((float)sum);
		}
	}
	protected static void clampIndex(byte maxIndex, int[] index, float[] fraction)
	{
		// On the last grid point the upper corner would leave the grid, so the index steps back
		// one and the fraction becomes 1; with 17 points and input 1.0, index 16 becomes 15 with
		// fraction 1.
		if (index[0] == (maxIndex & 255))
		{
			index[0]--;
			fraction[0] = 1.0f;
		}
	}
}
