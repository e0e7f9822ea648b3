/*
 * Transforms a three-channel pixel in place by a 3x3 matrix given row by row, adding the last
 * three entries as offsets when twelve coefficients are supplied. Inputs and results both pass
 * through clamp01.
 */
package com.aspose.ocr.internal;

/// <summary>Implements pixel transformation with matrix</summary>
class ColorMatrix
{
	private float[] matrix;
	/// <summary>Creates matrix transformation</summary>
	/// <param name="matrix">Coeficients of transformation</param>
	public ColorMatrix(float[] matrix)
	{
		if (matrix.length != 12 && matrix.length != 9)
		{
			throw new ArgumentException("Matrix can have 12 or 9 elements only");
		}
		// The array is stored by reference, so later changes to it alter the transform.
		this.matrix = matrix;
	}
	public void apply(float[] pixel)
	{
		float x = IccColorUtils.clamp01(pixel[0]);
		float y = IccColorUtils.clamp01(pixel[1]);
		float z = IccColorUtils.clamp01(pixel[2]);
		float x1 = matrix[0] * x + matrix[1] * y + matrix[2] * z;
		float y1 = matrix[3] * x + matrix[4] * y + matrix[5] * z;
		float z1 = matrix[6] * x + matrix[7] * y + matrix[8] * z;
		if (matrix.length == 12)
		{
			x1 += matrix[9];
			y1 += matrix[10];
			z1 += matrix[11];
		}
		pixel[0] = IccColorUtils.clamp01(x1);
		pixel[1] = IccColorUtils.clamp01(y1);
		pixel[2] = IccColorUtils.clamp01(z1);
	}
}
