/*
 * Builds a BooleanMatrix of the same width and height with every cell negated.
 */
package com.aspose.ocr.internal;

public class MaskInverter
{
	private static boolean[][] invert(boolean[][] mask)
	{
		// Every row is read up to the length of row 0.
		int maxRow = ArrayWrapper.wrapRanked(mask, 1, true).getDimLength(0), maxColumn = mask[0].length;

		boolean[][] matrix = new boolean[maxRow][];
		for (int i = 0; i < maxRow; i++) matrix[i] = new boolean[maxColumn];

		for (int c = 0; c < maxColumn; c++)
		{
			for (int r = 0; r < maxRow; r++) matrix[r][c] = !mask[r][c];
		}
		return matrix;
	}

	public static BooleanMatrix invertMask(BooleanMatrix mask)
	{
		return new BooleanMatrix(mask.getWidth(), mask.getHeight(), invert(mask.getCells()));
	}
}
