/*
 * Runs a value through the curve, lookup-table and matrix stages of an ICC tag cast to
 * ColorTransformBase, in an order set by isInputSide. prepare must run before transform: it
 * prepares each curve set, keeps a set only if some curve in it is non-monotonic, and computes the
 * lookup table's offsets. Stages whose data are null are skipped, and the white-point scale step
 * from ProfileTransform wraps the whole chain.
 */
package com.aspose.ocr.internal;

class LutTransform extends ProfileTransform
{
	private ColorTransformBase source;
	private ToneCurve[] inputCurves;
	private ToneCurve[] outputCurves;
	private ToneCurve[] middleCurves;

	public LutTransform(IccTag tag)
	{
		source = ObjectUtils.cast(tag, ColorTransformBase.class);
		inputCurves = null;
		outputCurves = null;
		middleCurves = null;
	}

	public void prepare()
	{
		super.prepare();
		// A null source is reported here, before any curve is touched, rather than later inside
		// transform.
		if (source == null)
		{
			throw new IccProfileStateException();
		}
		inputCurves = prepareCurves(source.peekInputCurves());
		outputCurves = prepareCurves(source.peekOutputCurves());
		middleCurves = prepareCurves(source.peekMidCurves());
		if (source.peekClut() != null)
		{
			source.peekClut().computeOffsets();
		}
	}

	/**
	 * Prepares every curve first. It returns the array if any curve is non-monotonic, and null
	 * when all are monotonic or the array is null, so applyCurves then skips that stage.
	 */
	private static ToneCurve[] prepareCurves(ToneCurve[] curves)
	{
		if (curves != null)
		{
			for (ToneCurve curve : curves)
			{
				curve.prepare();
			}
			for (ToneCurve curve2 : curves)
			{
				if (!curve2.isMonotonic())
				{
					return curves;
				}
			}
		}
		return null;
	}

	public void transform(float[] value)
	{
		applyPreCurves(value);
		// The input side runs the stages in reverse: output curves, then matrix and middle curves
		// only when there are three outputs, then the lookup table and the input curves.
		if (source.isInputSide())
		{
			applyCurves(value, outputCurves);
			if (source.getOutputCount() == 3)
			{
				// applyClut receives the matrix from peekMatrix, while applyMatrixTag receives the
				// lookup table from peekClut.
				applyClut(value, source.peekMatrix());
				applyCurves(value, middleCurves);
			}
			applyMatrixTag(value, source.peekClut());
			applyCurves(value, inputCurves);
		}
		else
		{
			applyCurves(value, inputCurves);
			applyMatrixTag(value, source.peekClut());
			applyCurves(value, middleCurves);
			applyClut(value, source.peekMatrix());
			applyCurves(value, outputCurves);
		}
		applyPostCurves(value);
	}

	/**
	 * A true result makes ProfileTransform.applyMatrix use the linear Lab encode/decode pair
	 * instead of the plain one.
	 */
	public boolean requiresLinearization()
	{
		return source.isLocked();
	}

	private static void applyCurves(float[] value, ToneCurve[] curves)
	{
		if (curves != null)
		{
			// Indexes value by curve position, so value must hold at least as many components as
			// there are curves.
			for (int i = 0; i < curves.length; i++)
			{
				value[i] = curves[i].evaluate(value[i]);
			}
		}
	}

	private static void applyClut(float[] value, ColorMatrix matrix)
	{
		if (matrix != null)
		{
			matrix.apply(value);
		}
	}

	private static void applyMatrixTag(float[] value, ColorLookupTable clutData)
	{
		if (clutData != null)
		{
			clutData.interpolate(value);
		}
	}
}
