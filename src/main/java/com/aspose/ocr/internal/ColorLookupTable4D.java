/*
 * Extends the lookup table to four input channels, interpolating across the sixteen grid points
 * that surround the input color. computeOffsets must run before interpolate, which reads the
 * offsets and the values filled by the base class read methods and writes the output channels back
 * into the same pixel array.
 */
package com.aspose.ocr.internal;

/// <summary>Implements 4D color lookup table</summary>
class ColorLookupTable4D extends ColorLookupTable
{
	/// <summary>Creates color lookup table</summary>
	/// <param name="inputChannels">Number of channels in input colors</param>
	/// <param name="outputChannels">Number of channels in output colors</param>
	/// <param name="gridPoints">Number of points in each dimension of CLUT</param>
	/// <param name="precision">Data type size: 1 for unsigned integer, 2 for float</param>
	public ColorLookupTable4D(byte inputChannels, byte outputChannels, byte gridPoints, byte precision)
	{
		super(inputChannels, outputChannels, gridPoints, precision);
	}
	@Override
	public void computeOffsets()
	{
		// Steps per input are outputs times g cubed, g squared, g and one, stored in offsets[1],
		// [2], [4] and [8]; the remaining entries are their sums, so bits 0 to 3 of a corner
		// number pick the first to fourth input. With 9 points and 3 outputs the steps are 2187,
		// 243, 27 and 3.
		offsets = new int[16];
		offsets[0] = 0;
		offsets[1] = (outputChannels & 255) * (gridPoints & 255) * (gridPoints & 255) * (gridPoints & 255);
		offsets[2] = (outputChannels & 255) * (gridPoints & 255) * (gridPoints & 255);
		offsets[3] = offsets[2] + offsets[1];
		offsets[4] = (outputChannels & 255) * (gridPoints & 255);
		offsets[5] = offsets[4] + offsets[1];
		offsets[6] = offsets[4] + offsets[2];
		offsets[7] = offsets[4] + offsets[3];
		offsets[8] = (outputChannels & 255);
		offsets[9] = offsets[8] + offsets[1];
		offsets[10] = offsets[8] + offsets[2];
		offsets[11] = offsets[8] + offsets[3];
		offsets[12] = offsets[8] + offsets[4];
		offsets[13] = offsets[8] + offsets[5];
		offsets[14] = offsets[8] + offsets[6];
		offsets[15] = offsets[8] + offsets[7];
	}
	@Override
	public void interpolate(float[] pixel)
	{
		byte maxLength0 = (byte)((gridPoints & 255) - 1);
		byte maxLength1 = (byte)((gridPoints & 255) - 1);
		byte maxLength2 = (byte)((gridPoints & 255) - 1);
		byte maxLength3 = (byte)((gridPoints & 255) - 1);
		// Unlike the 3D table, clamp01 results go into locals and the pixel array is left
		// untouched until the output loop.
		float x = IccColorUtils.clamp01(pixel[0]) * (maxLength0 & 255);
		float y = IccColorUtils.clamp01(pixel[1]) * (maxLength1 & 255);
		float z = IccColorUtils.clamp01(pixel[2]) * (maxLength2 & 255);
		float w = IccColorUtils.clamp01(pixel[3]) * (maxLength3 & 255);
		int xi = (int)x;
		int yi = (int)y;
		int zi = (int)z;
		int wi = (int)w;
		float xd = x - xi;
		float yd = y - yi;
		float zd = z - zi;
		float wd = w - wi;
		int[] index0 = new int[] {xi};
		float[] frac0 = new float[] {xd};
		clampIndex(maxLength0, index0, frac0);
		xi = index0[0];
		xd = frac0[0];
		int[] index1 = new int[] {yi};
		float[] frac1 = new float[] {yd};
		clampIndex(maxLength1, index1, frac1);
		yi = index1[0];
		yd = frac1[0];
		int[] index2 = new int[] {zi};
		float[] frac2 = new float[] {zd};
		clampIndex(maxLength2, index2, frac2);
		zi = index2[0];
		zd = frac2[0];
		// As in the base class, a coordinate on the last grid point steps back one cell with
		// fraction 1 so the upper corner stays inside the grid.
		int[] index3 = new int[] {wi};
		float[] frac3 = new float[] {wd};
		clampIndex(maxLength3, index3, frac3);
		wi = index3[0];
		wd = frac3[0];
		float wdInv = 1 - wd;
		float zdInv = 1 - zd;
		float ydInv = 1 - yd;
		float xdInv = 1 - xd;
		int inputOffset = xi * offsets[1] + yi * offsets[2] + zi * offsets[4] + wi * offsets[8];
		float[] weights = new float[16];
		// Weight j takes the fraction of each input whose bit is set in j and one minus it
		// otherwise; the sixteen weights add up to 1.
		weights[0] = wdInv * zdInv * ydInv * xdInv;
		weights[1] = wdInv * zdInv * ydInv * xd;
		weights[2] = wdInv * zdInv * yd * xdInv;
		weights[3] = wdInv * zdInv * yd * xd;
		weights[4] = wdInv * zd * ydInv * xdInv;
		weights[5] = wdInv * zd * ydInv * xd;
		weights[6] = wdInv * zd * yd * xdInv;
		weights[7] = wdInv * zd * yd * xd;
		weights[8] = wd * zdInv * ydInv * xdInv;
		weights[9] = wd * zdInv * ydInv * xd;
		weights[10] = wd * zdInv * yd * xdInv;
		weights[11] = wd * zdInv * yd * xd;
		weights[12] = wd * zd * ydInv * xdInv;
		weights[13] = wd * zd * ydInv * xd;
		weights[14] = wd * zd * yd * xdInv;
		weights[15] = wd * zd * yd * xd;
		for (int channel = 0; channel < (outputChannels & 255); channel++)
		{
			// The sum is kept in float here, while the 3D table sums in double.
			float sum = 0;
			for (int j = 0; j < 16; j++)
			{
				sum += this.values[inputOffset + offsets[j] + channel] * weights[j];
			}
			pixel[channel] = IccColorUtils.clamp01(sum);
		}
	}
}
