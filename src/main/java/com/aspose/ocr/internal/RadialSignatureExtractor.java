/*
 * Builds a rotation-normalised radial signature of a binary shape. Rays are cast from a circle
 * enclosing the shape to its rounded centre of mass, and the boundary crossings on each ray are
 * measured from the centre. The ray sequence is then rotated to start at the most symmetric
 * opposing pair and scaled by the radius. CHANNEL picks which per-ray statistic fills the returned
 * COUNT values.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.distance.DistanceMetric;
import com.aspose.ocr.distance.DistanceFactory;

public class RadialSignatureExtractor {
	public static double[] extractRadii(BooleanMatrix bitmap, int COUNT, byte CHANNEL) {
		// COUNT must be even because each ray is paired with the ray half a turn away when
		// searching for symmetry.
		if (COUNT % 2 != 0) {
			throw new IllegalArgumentException("radiiCount should be even");
		}

		// get center of mass
		double x = 0, y = 0, mass = 0;
		// Row indices accumulate into x and column indices into y, so centerX is a row and centerY
		// a column throughout.
		for (int r = 0; r < bitmap.getHeight(); r++) {
			for (int c = 0; c < bitmap.getWidth(); c++) {
				x += (double) (BooleanConverter.toInt(bitmap.getCell(r, c)) * r);
				y += (double) (BooleanConverter.toInt(bitmap.getCell(r, c)) * c);
				mass += (double) BooleanConverter.toInt(bitmap.getCell(r, c));
			}
		}

		if (mass == 0) { // The bitmap was passed in as blank
			return new double[COUNT];
		}

		int centerX = (int) RoundingUtils.roundHalfEven(x / mass);
		int centerY = (int) RoundingUtils.roundHalfEven(y / mass);

		DistanceMetric metric = DistanceFactory.create("EuclideanDistance");

		// find longest point from center
		double longest = -Double.MAX_VALUE;
		for (int i = 0; i < bitmap.getHeight(); i++) {
			for (int j = 0; j < bitmap.getWidth(); j++) {
				if (bitmap.getCell(i, j)) {
					double dist = (metric.distance(new float[] { centerX, centerY }, new float[] { i, j }));
					if (dist > longest) {
						longest = dist;
					}
				}
			}
		}

		// Rounding the farthest foreground distance up makes the circle reach or enclose every set
		// cell.
		int radius = (int) MathUtil.ceil(longest);

		// create the lines from the circle around the shape to the center.
		ObjectList<IndexedList<IntPoint>> radii = new ObjectList<IndexedList<IntPoint>>();

		double step = 2 * Math.PI / COUNT;
		// Each ray runs from a point on the circle to the centre, so ray k lies at angle k times 2
		// pi over COUNT.
		for (double theta = 0; theta < 2 * Math.PI; theta += step) {
			IndexedList<IntPoint> rLine = bitmap.drawLine((int) MathUtil.ceil(centerX + radius * MathUtil.cos(theta)),
					(int) MathUtil.ceil(centerY + radius * MathUtil.sin(theta)),
					centerX, centerY);
			radii.add(rLine);
		}

		// collect the points of each line where it crosses the shape boundary
		final MapAdapter<IndexedList<IntPoint>, IndexedList<IntPoint>> neighborDict = new HashMapAdapter<IndexedList<IntPoint>, IndexedList<IntPoint>>(); 
		for (IndexedList<IntPoint> line : radii) {
			IndexedList<IntPoint> neighbors = new ObjectList<IntPoint>();
			neighborDict.put(line, neighbors);

			IndexedList<IntPoint> lineCopy = new ObjectList<IntPoint>(line);

			// Points outside the bitmap read as background, so a ray entering onto a set edge cell
			// still records a crossing; where two neighbouring points differ, the first of the
			// pair is stored.
			for (int j = 0; j < lineCopy.size() - 1; j++) {
				boolean first = false, second = false;

				if (lineCopy.get(j).getX() >= 0 && lineCopy.get(j).getX() < bitmap.getHeight() && lineCopy.get(j).getY() >= 0
						&& lineCopy.get(j).getY() < bitmap.getWidth()) {
					first = bitmap.getCell(lineCopy.get(j).getX(), lineCopy.get(j).getY());
				}
				if (lineCopy.get(j + 1).getX() >= 0 && lineCopy.get(j + 1).getX() < bitmap.getHeight()
						&& lineCopy.get(j + 1).getY() >= 0 && lineCopy.get(j + 1).getY() < bitmap.getWidth()) {
					second = bitmap.getCell(lineCopy.get(j + 1).getX(), lineCopy.get(j + 1).getY());
				}

				if (first != second) {
					neighborDict.get(line).add((lineCopy.get(j)).copy());
				}
			}
		}

		// for each line: the largest and the mean distance of its boundary points from the center
		final MapAdapter<IndexedList<IntPoint>, double[]> results = new HashMapAdapter<IndexedList<IntPoint>, double[]>();

		for (IndexedList<IntPoint> line : radii) {
			results.put(line, new double[2]);

			for (IntPoint potentialFurthestPoint : neighborDict.get(line)) {
				double dist = (metric.distance(new float[] { centerX, centerY },
						new float[] { potentialFurthestPoint.getX(), potentialFurthestPoint.getY() }));
				if (results.get(line)[0] < dist) {
					results.get(line)[0] = dist;
				}

				results.get(line)[1] += dist;
			}

			// The crossing sum is divided by the number of points on the whole ray, not by the
			// number of crossings, and a ray without crossings keeps 0 in both slots.
			if (line.size() > 0) {
				results.get(line)[1] /= line.size();
			}
		}

		double distFromHalf = Double.MAX_VALUE;
		int firstLine = -1, lastLine = -1;
		// For each ray i in the first half, the farthest-distance mismatches of pairs j and j +
		// half are summed for j from i + 1 to i + half - 1. With 8 rays and i = 0 this compares
		// rays 1-5, 2-6 and 3-7. The lowest total wins, and ties keep the earlier i.
		for (int i = 0; i < radii.size() / 2; i++) {
			double totalDiff = 0;
			for (int j = i + 1; j < i + radii.size() / 2; j++) {
				// get range between pair of lines
				totalDiff += MathUtil
						.abs(results.get(radii.get(j))[0] - results.get(radii.get((j + (radii.size() / 2)) % radii.size()))[0]);
			}

			if (totalDiff < distFromHalf) {
				distFromHalf = totalDiff;
				firstLine = i;
				lastLine = (i + (radii.size() / 2)) % radii.size();
			}
		}

		// start from the line of the pair that reaches farther from the center
		int revert = results.get(radii.get(firstLine))[0] > results.get(radii.get(lastLine))[0] ? firstLine : lastLine;

		// Radius 0, which happens when the only set cell is the centre, is replaced by 1 to avoid
		// dividing by zero. The index wraps modulo COUNT, so starting at ray 6 of 8 yields rays 6,
		// 7, 0, ..., 5.
		double div = radius == 0 ? 1 : radius;
		final double[] ret = new double[COUNT];
		for (int i = revert; i < revert + COUNT; i++) {
			// CHANNEL selects the feature: 0 for the largest distance, 1 for the mean distance.
			final double result = (double) (results.get(radii.get(i % COUNT))[(CHANNEL &0xFF)]) / div;
			ret[i - revert] = result;
		}

		return ret;
	}
}
