/*
 * Builds rectangular recognition blocks. createTextBlock yields a RecognizingBlock and
 * createPictureBlock a NonRecognizingBlock, both after the same argument checks.
 */
package com.aspose.ocr;

import com.aspose.ocr.internal.NonRecognizingBlock;
import com.aspose.ocr.internal.RecognizingBlock;

public class RecognitionBlock 
{
	/**
	 * Private, so the class is used only through its static factories.
	 */
	private RecognitionBlock()
	{	
	}
	
	public static IRecognitionBlock createTextBlock(int x, int y, int width, int height)
	{
		// The checks run in order and throw on the first failure: x and y may be 0, but width and
		// height must be at least 1. For example, (0, 0, 1, 1) passes, while (0, 0, 0, 5) fails on
		// width.
		if (x < 0)
			throw new IllegalArgumentException("x is less then 0");
		if (y < 0)
			throw new IllegalArgumentException("y is less then 0");
		if (width <= 0)
			throw new IllegalArgumentException("width is less than or equal to 0");
		if (height <= 0)
			throw new IllegalArgumentException("height is less than or equal to 0");
		
		return new RecognizingBlock(x, y, width, height);
	}

	/**
	 * Same bounds checks as createTextBlock, but builds a NonRecognizingBlock (a picture block).
	 */
	public static IRecognitionBlock createPictureBlock(int x, int y, int width, int height)
	{
		if (x < 0)
			throw new IllegalArgumentException("x is less then 0");
		if (y < 0)
			throw new IllegalArgumentException("y is less then 0");
		if (width <= 0)
			throw new IllegalArgumentException("width is less than or equal to 0");
		if (height <= 0)
			throw new IllegalArgumentException("height is less than or equal to 0");
		// Reached only when all four checks pass.
		return new NonRecognizingBlock(x, y, width, height);
	}
}
