/*
 * Computes three area-based features of a binary character image: how much of its bounding box the
 * set pixels fill, how much of their convex hull they fill, and how much of the box the hull
 * covers. The matrix is first copied into an int grid with 1 for set cells. Each helper then scans
 * the first plane of a one-element three-dimensional array wrapped around that grid.
 */
package com.aspose.ocr.internal;

public class DensityExtractor {
	/**
	 * Cells equal to this value are background; any other value counts as a set pixel.
	 */
	private static int backgroundValue = 0;

	public static Double[] computeRatios(BooleanMatrix T) {
		int[][] matrix = toGrid(T);

		ObjectList<Double> list = new ObjectList();
		// A fully set 3 by 3 grid gives 9 pixels, box area 9 and hull area 4 (the hull joins pixel
		// positions), so the ratios are 1, 2.25 and 0.44.
		double boundingBoxArea = boundingBoxArea(new int[][][] { matrix });
		double scArea = pixelCount(new int[][][] { matrix });
		double shapeArea = shapeArea(new int[][][] { matrix });
		list.add(scArea / boundingBoxArea);
		list.add(scArea / shapeArea);
		list.add(shapeArea / boundingBoxArea);

		return list.toArray(new Double[0]);
	}

	private static int[][] toGrid(BooleanMatrix T) {
		int[][] matrix = new int[T.getHeight()][];
		for (int i = 0; i < T.getHeight(); i++) {
			matrix[i] = new int[T.getWidth()];
			for (int j = 0; j < T.getWidth(); j++) {
				// Rows come from y and columns from x, so getCell takes the column first.
				matrix[i][j] = T.getCell(j, i) ? 1 : 0;
			}
		}
		return matrix;
	}

	private static double boundingBoxArea(int[][][] charPixels) {
		int xMin;
		int xMax;
		int yMin;
		int yMax;
		xMin = yMin = Integer.MAX_VALUE;
		xMax = yMax = Integer.MIN_VALUE;
		int width = charPixels[0].length;
		int height = charPixels[0][0].length;
		for (int j = 0; j < width; j++) {
			for (int k = 0; k < height; k++) {
				if (charPixels[0][j][k] != backgroundValue) {
					// The inner index k is the column, so the x bounds track k and the y bounds
					// track the row j; bounds are inclusive, so one set pixel gives area 1.
					xMin = MathUtil.min(xMin, k);
					xMax = MathUtil.max(xMax, k);
					yMin = MathUtil.min(yMin, j);
					yMax = MathUtil.max(yMax, j);
				}
			}
		}
		return (xMax - xMin + 1) * (yMax - yMin + 1);
	}

	static double shapeArea(int[][][] charPixels) {
		double area = 0.0;
		int width = charPixels[0].length;
		int height = charPixels[0][0].length;
		ObjectList<GridPoint> set = new ObjectList<GridPoint>();
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (charPixels[0][i][j] != DensityExtractor.backgroundValue) {
					set.add(new GridPoint(j, i));
				}
			}
		}
		if (set.size() > 0) {
			area = PolygonArea.convexHullArea(set);
		}
		// A zero hull area falls back to the bounding box area so the ratios stay finite.
		if (MathUtil.abs(area) <= Double.MIN_VALUE) {
			return boundingBoxArea(charPixels);
		}
		if (area < 0.0) {
			throw new ExceptionBase(StringFormatter.format("Area has non-positive value : {0}", new Object[] { area }));
		}
		if (!DoubleUtils.isNaN(area) && !DoubleUtils.isInfinity(area)) {
			return area;
		}
		throw new ExceptionBase(StringFormatter.format("Unallowable value of area : {0}", new Object[] { area }));
	}

	private static double pixelCount(int[][][] charPixels) {
		int count = 0;
		int width = charPixels[0].length;
		int height = charPixels[0][0].length;
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (charPixels[0][i][j] != backgroundValue) {
					count++;
				}
			}
		}
		return (double) count;
	}
}
