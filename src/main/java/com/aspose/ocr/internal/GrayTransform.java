/*
 * Converts one gray channel to or from a three-component connection-space value, using the
 * GrayTRCTag curve and a fixed white point. prepare must run before transform. It uses the curve
 * directly in forward mode and an inverted 2048-entry table otherwise, drops it when isMonotonic
 * is true, and scales the white point, Lab-decoding it for one PCS value.
 */
package com.aspose.ocr.internal;

class GrayTransform extends ProfileTransform
{
	private ToneCurve grayCurve = null;
	private float[] whitePoint = new float[] { 0.9642f, 1.0f, 0.8249f };

	@Override
	public void prepare()
	{
		super.prepare();
		if (isForward())
		{
			grayCurve = getCurve(1800688195);
		}
		else
		{
			grayCurve = buildLut(1800688195);
		}
		grayCurve.prepare();
		if (grayCurve.isMonotonic())
		{
			grayCurve = null;
		}
		ColorMath.scaleWhitePoint(whitePoint);
		if (getProfile().getHeader().pcs == 1281450528)
		{
			ColorMath.decodeLab(whitePoint, false);
		}
	}

	@Override
	public void transform(float[] value)
	{
		applyPreCurves(value);
		if (isForward())
		{
			// Forward spreads the single tone value across all three components, each scaled by
			// its white-point entry.
			float t = value[0];
			if (grayCurve != null)
			{
				t = grayCurve.evaluate(t);
			}
			value[0] = t * whitePoint[0];
			value[1] = t * whitePoint[1];
			value[2] = t * whitePoint[2];
		}
		else
		{
			if (getProfile().getHeader().pcs == 1281450528)
			{
				value[0] /= whitePoint[0];
			}
			else
			{
				// For any other PCS, the gray level comes from the second component divided by the
				// white point's second entry.
				value[0] = value[1] / whitePoint[1];
			}
			if (grayCurve != null)
			{
				value[0] = grayCurve.evaluate(value[0]);
			}
		}
		applyPostCurves(value);
	}
}
