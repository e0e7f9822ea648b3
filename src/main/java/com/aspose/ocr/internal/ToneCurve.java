/*
 * Defines a one-dimensional curve whose subclasses supply evaluate, with inverse found by
 * bisecting [0,1] on the assumption that evaluate does not decrease.
 */
package com.aspose.ocr.internal;

/// <summary>Curve for a single dimension</summary>
abstract class ToneCurve extends ColorBase
{
	protected float[] table = null;
	public void prepare()
	{
	}
	public abstract float evaluate(float value);
	public float inverse(float value)
	{
		return searchInverse(value, 0.0f, evaluate(0.0f), 1.0f, evaluate(1.0f));
	}
	private float searchInverse(float value, float low, float vLow, float high, float vHigh)
	{
		if (value <= vLow)
		{
			return low;
		}
		if (value >= vHigh)
		{
			return high;
		}
		// Intervals are halved until at most 0.00001 wide, about seventeen halvings, then the end
		// whose value is closer wins; for x squared and value 0.25 the result lands near 0.5.
		if (high - low <= 0.00001)
		{
			if (MathUtil.abs(value - vLow) < MathUtil.abs(vHigh - value))
			{
				return low;
			}
			else
			{
				return high;
			}
		}
		float mid = (low + high) / 2.0f;
		float vMid = evaluate(mid);
		if (value <= vMid)
		{
			return searchInverse(value, low, vLow, mid, vMid);
		}
		else
		{
			return searchInverse(value, mid, vMid, high, vHigh);
		}
	}
	public abstract boolean isMonotonic();
	public float[] getTable()
	{
		return table;
	}
	public void setTable(float[] value)
	{
		table = value;
	}
}
