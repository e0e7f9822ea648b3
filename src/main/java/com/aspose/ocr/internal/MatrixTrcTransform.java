/*
 * Converts between three device channels and the connection space using three tone curves and a
 * 3x3 matrix built from the red, green and blue colorant tags. prepare accepts only one PCS value
 * and must run before transform. Forward evaluates each curve, multiplies by the matrix and
 * gamma-encodes. Reverse gamma-decodes, multiplies, clamps and looks the result up in inverted
 * 2048-entry curve tables.
 */
package com.aspose.ocr.internal;

class MatrixTrcTransform extends ProfileTransform
{
	/**
	 * Row-major 3x3 in which each colorant tag fills one column; for example, red's X, Y and Z go
	 * to indices 0, 3 and 6.
	 */
	private float[] matrix = new float[9];
	private ToneCurve[] curves = new ToneCurve[3];

	public void prepare()
	{
		// Checked before super.prepare, so a mismatching profile fails before any intent setup.
		if (getProfile().getHeader().pcs != 1482250784)
		{
			throw new ProfileMismatchException();
		}
		super.prepare();
		loadMatrixColumn(1918392666, (byte)0, (byte)3, (byte)6);
		loadMatrixColumn(1733843290, (byte)1, (byte)4, (byte)7);
		loadMatrixColumn(1649957210, (byte)2, (byte)5, (byte)8);
		if (isForward())
		{
			curves[0] = getCurve(1918128707);
			curves[1] = getCurve(1733579331);
			curves[2] = getCurve(1649693251);
		}
		else
		{
			curves[0] = buildLut(1918128707);
			curves[1] = buildLut(1733579331);
			curves[2] = buildLut(1649693251);
			// Only the reverse direction checks the matrix with ColorUtils.isValidMatrix, after
			// the curves have been inverted.
			if (!ColorUtils.isValidMatrix(matrix))
			{
				throw new ColorConversionException();
			}
		}
		curves[0].prepare();
		curves[1].prepare();
		curves[2].prepare();
	}

	private void loadMatrixColumn(int signature, byte offset0, byte offset1, byte offset2)
	{
		// A missing tag throws TagNotFoundException, while a tag of another type fails the cast
		// with ClassCastException.
		XyzTag colorant = (XyzTag)getProfile().getTag(signature);
		if (colorant == null)
		{
			throw new TagNotFoundException();
		}
		// The & 255 reads each byte offset as unsigned; every offset passed here lies between 0
		// and 8.
		matrix[offset0 & 255] = colorant.getXyz().xComponent;
		matrix[offset1 & 255] = colorant.getXyz().yComponent;
		matrix[offset2 & 255] = colorant.getXyz().zComponent;
	}

	public void transform(float[] value)
	{
		applyPreCurves(value);
		if (isForward())
		{
			float[] linearRgb = new float[]
			{
				curves[0].evaluate(value[0]),
				curves[1].evaluate(value[1]),
				curves[2].evaluate(value[2])
			};
			value[0] = ColorMath.gammaEncode(matrix[0] * linearRgb[0] + matrix[1] * linearRgb[1] + matrix[2] * linearRgb[2]);
			value[1] = ColorMath.gammaEncode(matrix[3] * linearRgb[0] + matrix[4] * linearRgb[1] + matrix[5] * linearRgb[2]);
			value[2] = ColorMath.gammaEncode(matrix[6] * linearRgb[0] + matrix[7] * linearRgb[1] + matrix[8] * linearRgb[2]);
		}
		else
		{
			float[] rgb = new float[]
			{
				ColorMath.gammaDecode(value[0]),
				ColorMath.gammaDecode(value[1]),
				ColorMath.gammaDecode(value[2])
			};
			// Each row's sum is clamped by ColorUtils.clampUnit before its inverted curve table
			// looks it up.
			value[0] = curves[0].evaluate(ColorUtils.clampUnit(matrix[0] * rgb[0] + matrix[1] * rgb[1] + matrix[2] * rgb[2]));
			value[1] = curves[1].evaluate(ColorUtils.clampUnit(matrix[3] * rgb[0] + matrix[4] * rgb[1] + matrix[5] * rgb[2]));
			value[2] = curves[2].evaluate(ColorUtils.clampUnit(matrix[6] * rgb[0] + matrix[7] * rgb[1] + matrix[8] * rgb[2]));
		}
		applyPostCurves(value);
	}
}
