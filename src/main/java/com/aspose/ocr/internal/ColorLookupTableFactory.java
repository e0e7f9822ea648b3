package com.aspose.ocr.internal;

/// <summary>Factory creates appropriate CLUT in case of different input dimension</summary>
class ColorLookupTableFactory
{
	/// <summary>Creates proper CLUT</summary>
	/// <param name="inputChannels">Number of channels in input colors</param>
	/// <param name="outputChannels">Number of channels in output colors</param>
	/// <param name="gridPoints">Number of grid points on each side of CLUT</param>
	/// <param name="precision">Precision: 1 - byte, 2 - float</param>
	/// <returns>CLUT</returns>
	public static ColorLookupTable create(byte inputChannels, byte outputChannels, byte gridPoints, byte precision)
	{
		// Three inputs use the base 3D table and four use the 4D subclass. Any other count throws.
		switch (inputChannels)
		{
			case 3:
				return new ColorLookupTable(inputChannels, outputChannels, gridPoints, precision);
			case 4:
				return new ColorLookupTable4D(inputChannels, outputChannels, gridPoints, precision);
			default:
				throw new NotSupportedException("Only 3D and 4D CLUT are supported");
		}
	}
}
