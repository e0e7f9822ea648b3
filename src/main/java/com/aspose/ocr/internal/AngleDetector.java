package com.aspose.ocr.internal;

/**
 * The skew angle of a binary image in radians, measured by SkewAngleDetector from chains of
 * neighbouring components (its raw angle: rotating by the negated angle undoes the skew).
 */
final class AngleDetector
{
	/**
	 * detect keeps no fields of its own and builds a fresh SkewAngleDetector per call, so one
	 * shared instance serves every caller.
	 */
	private static final AngleDetector instance = new AngleDetector();

	static AngleDetector getInstance()
	{
		return instance;
	}

	double detect(BinaryImage image)
	{
		// A new detector each time: it keeps its pass count between calls.
		return -new SkewAngleDetector().estimateAngle(MatrixFactory.createBoolMatrix(image.getWidth(), image.getHeight(), image.getBits()));
	}
}
