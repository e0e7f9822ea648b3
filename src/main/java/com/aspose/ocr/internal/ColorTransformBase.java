/*
 * Holds the optional stages of a profile transform: input curves, a lookup table, mid curves, a
 * matrix and output curves. Each get method creates its stage on the first call and returns that
 * same object afterwards, ignoring later arguments, while the peek methods return the stage or
 * null without creating it.
 */
package com.aspose.ocr.internal;

abstract class ColorTransformBase extends ColorBase
{
	protected boolean inputSide = true;
	protected byte inputCount = 0;
	protected byte outputCount = 0;
	@SuppressWarnings("unused")
	private long rangeMin = 0x3F3F3F3F;
	@SuppressWarnings("unused")
	private long rangeMax = 0x3F3F3F3F;
	protected ToneCurve[] inputCurves = null;
	private ColorLookupTable clut = null;
	protected ToneCurve[] midCurves = null;
	private ColorMatrix matrix = null;
	protected ToneCurve[] outputCurves = null;
	public ToneCurve[] getInputCurves()
	{
		if (inputCurves == null)
		{
			// Curve arrays are sized from inputCount and outputCount, so these must be set before
			// the first get call; input curves take outputCount on the input side and inputCount
			// otherwise, the opposite of mid and output curves.
			inputCurves = new ToneCurve[!inputSide ? inputCount & 255 : outputCount & 255];
		}
		return inputCurves;
	}
	public ColorLookupTable getClut(byte gridPoints, byte precision)
	{
		if (clut == null)
		{
			clut = ColorLookupTable.create(inputCount, outputCount, gridPoints, precision);
		}
		return clut;
	}
	public ToneCurve[] getMidCurves()
	{
		if (midCurves == null)
		{
			midCurves = new ToneCurve[inputSide ? inputCount & 255 : outputCount & 255];
		}
		return midCurves;
	}
	public ColorMatrix getMatrix(float[] values)
	{
		if (matrix == null)
		{
			matrix = new ColorMatrix(values);
		}
		return matrix;
	}
	public void setRange(long min, long max)
	{
		rangeMin = min;
		rangeMax = max;
	}
	public ToneCurve[] getOutputCurves()
	{
		if (outputCurves == null)
		{
			outputCurves = new ToneCurve[inputSide ? inputCount & 255 : outputCount & 255];
		}
		return outputCurves;
	}
	public boolean isInputSide()
	{
		return inputSide;
	}
	public byte getOutputCount()
	{
		return outputCount;
	}
	public ToneCurve[] peekInputCurves()
	{
		return inputCurves;
	}
	public ToneCurve[] peekMidCurves()
	{
		return midCurves;
	}
	public ToneCurve[] peekOutputCurves()
	{
		return outputCurves;
	}
	public ColorLookupTable peekClut()
	{
		return clut;
	}
	public ColorMatrix peekMatrix()
	{
		return matrix;
	}
	public boolean isLocked()
	{
		return false;
	}
}
