/*
 * Computes a page skew angle in radians, either from a fixed setting or by measuring it. In the
 * measuring mode a narrow raster is first tiled sideways and SkewAngleDetector gives a coarse
 * angle. A projection-profile search then refines that angle in degrees, and the negated sum is
 * kept in the angle field that getAngle returns. apply runs the same computation but returns the
 * raster unrotated, so callers read the angle afterwards.
 */
package com.aspose.ocr.internal;

public class ProjectionDeskewer extends AngleFilterBase
{
    private static final int c_ManualOffset = 1;
    private static final int c_AnalyticNonMutuallyExclusiveOffset = 0;
    private static final int c_NoOffset = 2;
    
    /**
     * Selects the path in computeAngle: 1 uses angleDegrees as given, 2 returns 0 without touching
     * the stored angle, and 0 (the default constructor) measures the skew.
     */
    private final int mode;
    private double angleDegrees;
    private double angle;
    
    public ProjectionDeskewer() {
        mode = c_AnalyticNonMutuallyExclusiveOffset;
    }
    
    public ProjectionDeskewer(int modeSpec, double angleDegreesSpec) {
        mode = modeSpec;
        angleDegrees = angleDegreesSpec;
    }
    
    @Override
    public double getAngle()
    {
        return angle;
    }
    
    /**
     * Sums squared differences of neighbouring values; for {1, 3, 2} it gives 4 + 1 = 5, and
     * arrays shorter than two give 0.
     */
    private static double sumSquaredDiffs(double[] values) {
		double sos = 0.0;
		for (int i = 1; i < values.length; i++) {
			sos += (values[i-1] - values[i]) * (values[i-1] - values[i]);
		}
		return sos;
	}

    // Scales the bitmap down so that its smaller side is 200; smaller bitmaps are returned unchanged.
    private static BooleanMatrix scaleDown(BooleanMatrix bitmap)
    {
		int c = bitmap.getHeight(), r = bitmap.getWidth();
		double smallScale = -1;
		double MAX_ALLOWABLE = 200;

		// For height 400 and width 1000 the height is the smaller side and above 200, so the scale
		// is 0.5; a 150 by 180 bitmap keeps smallScale at -1 and is returned as is.
		if (c < r) {
			if (c > MAX_ALLOWABLE)
				smallScale = MAX_ALLOWABLE / c;
		} else {
			if (r > MAX_ALLOWABLE)
				smallScale = MAX_ALLOWABLE / r;
		}

		if (smallScale < 0)
		{
			return bitmap;
		}
		else
		{
			return BinaryImageUtils.scaleBitmap(bitmap, smallScale);
		}
	}

    /**
     * Rotates by offset radians plus angle degrees and counts set cells per column index. Each
     * count is scaled by the original bitmap's width over the mean count per column, and the score
     * measures how sharply neighbouring counts change, so a rotation that lines text up scores
     * higher.
     */
    private static double profileVariance(BooleanMatrix bitmap, double angle, double offset) {
		BooleanMatrix newBitmap = RasterConverter.toBoolMatrix(BinaryImageUtils.rotateBitmap(bitmap, offset + (angle * Math.PI) / 180));
		final int[] lines = new int[newBitmap.getWidth()];

		int numBlack = 0;
		for (int c = 0; c < newBitmap.getHeight() ; c++)
		{
			for (int r = 0; r < newBitmap.getWidth(); r++)  // returns int[] where index is r value and value at index is how many pixels set to 1
			{
				if (newBitmap.rawCell(c, r))
				{
					lines[r]++;
					numBlack++;
				}
			}
		}

		double mean = (double) numBlack / lines.length;
		double[] starkVal = new double[lines.length];
		for (int i = 0; i < lines.length; i++) {
			starkVal[i] = ((double) lines[i]) * bitmap.getWidth() / mean;
		}
		return sumSquaredDiffs(starkVal);
	}

    private static double searchProfileAngle(BooleanMatrix bitmap, double offset) {
		bitmap = scaleDown(bitmap);

		final int resolution = 10;
		int ANGLE_RANGE = 8, ANGLE_BASE = 4;
		double INITIAL_OFFSET = 0.5;

		final double[] scores = new double[ANGLE_RANGE];

		// The coarse pass samples the half-degree points -3.5, -2.5, ..., 3.5, so slot k holds the
		// centre of the one-degree interval that starts at k - 4.
		for (int i = -ANGLE_BASE; i < ANGLE_BASE; i++) {
			scores[i + ANGLE_BASE] = profileVariance(bitmap, i + INITIAL_OFFSET, offset);
		}


		double bestMatch = -1;
		double bestMatchAngle = 0;
		for (int c = 0; c < ANGLE_RANGE; c++)
		{
			int bestAngle = 0;
			double bestScore = 0;
			for (int sc = 0; sc < scores.length; sc++)
			{
				if (scores[sc] > bestScore)
				{
					bestScore = scores[sc];
					bestAngle = sc;
				}
			}

			if (bestScore < -0.1)
			{
				break;
			}

			// Marking the chosen coarse slot -1 lets the next round pick the runner-up; slot 5,
			// for example, becomes bestAngle 1, and the fine pass then scores 1.0, 1.1, ..., 2.0
			// degrees.
			scores[bestAngle] = -1;
			bestAngle -= ANGLE_BASE; // 0 to NUM_RANGE -> -BASE_ANGLE to BASE_ANGLE
			double[] iterScores = new double[resolution + 1];
			for (int i = bestAngle * resolution; i <= (bestAngle + 1) * resolution; i++)
			{
				iterScores[i - (bestAngle * resolution)] = profileVariance(bitmap, (i + 0.0) / resolution, offset);
			}
			double bestIterScore = iterScores[0];
			int bestIterAngle = 0;
			for (int i = 0; i < iterScores.length; i++)
			{
				if (bestIterScore < iterScores[i])
				{
					bestIterScore = iterScores[i];
					bestIterAngle = i;
				}
			}

			// A fine winner at index 3 with bestAngle 1 yields (3 + 10) / 10 = 1.3 degrees.
			double refinedAngle = (bestIterAngle + bestAngle * resolution + 0.0) / resolution;

			// The search stops as soon as a refined interval fails to beat the best so far, so at
			// most eight intervals are refined.
			if (bestIterScore > bestMatch)
			{
				bestMatch = bestIterScore;
				bestMatchAngle = refinedAngle;
			}
			else
			{
				break;
			}
		}

		return bestMatchAngle;

	}
	
	private static double bestProfileAngle(BooleanMatrix bitmap, double offset)
	{
		return searchProfileAngle(bitmap, offset);
	}

    public double computeAngle(ArgbRaster bitmap)
    {
        if (mode == c_NoOffset)
        {
            return 0.0;
        }

        BooleanMatrix workBitmap = null;
        if (mode == c_ManualOffset)
        {
            angle = (Math.PI * angleDegrees) / 180;
            return getAngle();
        }
        
    	// The coarse detector angle serves as the rotation offset for the profile search, whose
    	// degree result is converted to radians and added before negation.
    	workBitmap = RasterConverter.toBoolMatrix(padToWidth(bitmap));	
        SkewAngleDetector angleDetector = new SkewAngleDetector();
        double angle = angleDetector.estimateAngle(workBitmap);
		angle += bestProfileAngle(RasterConverter.toBoolMatrix(workBitmap), angle) * Math.PI  / 180;
        this.angle = -angle;
        return getAngle();
    }

    /**
     * Rasters wider than 150 are returned as is; otherwise each row is repeated until the width
     * reaches at least 150, so width 40 is tiled four times to 160 and width exactly 150 keeps one
     * copy.
     */
    private static ArgbRaster padToWidth(ArgbRaster bitmap) {
		final int MIN_WIDTH = 150;

		if (bitmap.getWidth() > MIN_WIDTH) {
			return bitmap;
		} else {
			int numToStack = 1;
			int compareAgainst = bitmap.getWidth();
			while (compareAgainst < MIN_WIDTH) {
				compareAgainst += bitmap.getWidth();
				numToStack++;
			}
			
			ArgbColor[][] pixels = new ArgbColor[bitmap.getHeight()][compareAgainst];
			for (int c = 0; c < bitmap.getHeight(); c++) {
				for (int r = 0; r < bitmap.getWidth(); r++) {
					for (int i = 0; i < numToStack; i++) {
						pixels[c][r + (i * bitmap.getWidth())] = bitmap.pixelAt(c, r);
					}
				}
			}

			return MatrixFactory.createPixelMatrix(bitmap.getHeight(), compareAgainst, pixels);
		}
	}
    
    
    @Override
    public ArgbRaster apply(ArgbRaster bitmap)
    {
    	BooleanMatrix bits = RasterConverter.toBoolMatrix(bitmap);
    	// Stores the negation of computeAngle's result, overwriting the value computeAngle left in
    	// the field, so getAngle afterwards has the opposite sign; the raster itself is returned
    	// without rotation.
    	this.angle = -computeAngle(bits);           

        return bitmap;
    }
}
