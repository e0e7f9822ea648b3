/*
 * Computes the convex hull of a point set with the monotone chain method: it sorts the points by x
 * and then y, builds a lower and an upper chain with a cross-product turn test, and returns the
 * joined chains counterclockwise. The input array is sorted in place.
 */
package com.aspose.ocr.internal.geometry;

import java.util.Arrays;
import java.util.Comparator;

class ConvexHull {

	static PointD[] convexHull(PointD[] points)
	{
		int count = points.length;
		if (count <= 1)
			return points;
		int k = 0;
		PointD[] h = new PointD[2 * count];

		Arrays.sort(points, (PointD pt1, PointD pt2) -> Double.compare(pt1.getX(), pt2.getX()) != 0 ?
			Double.compare(pt1.getX(), pt2.getX()) : Double.compare(pt1.getY(), pt2.getY()));

		// lower hull
		for (int i = 0; i < count; ++i)
		{
			// A turn that is not counterclockwise (cross <= 0) pops the last point, so collinear
			// points are dropped as well.
			while (k >= 2 && cross(h[k - 2], h[k - 1], points[i]) <= 0)
				k--;
			h[k++] = points[i];
		}

		// upper hull
		for (int i = count - 2, t = k + 1; i >= 0; i--)
		{
			while (k >= t && cross(h[k - 2], h[k - 1], points[i]) <= 0)
				k--;
			if (k + 1 < h.length)
				h[k++] = points[i];
		}

		// The last entry repeats the start point, so it is cut off.
		int limit = k - 1;
		PointD[] hull = new PointD[limit];
		System.arraycopy(h, 0, hull, 0, limit);
		return hull;
	}

	private static double cross(PointD o, PointD a, PointD b)
	{
		return (a.getX() - o.getX()) * (b.getY() - o.getY()) - (a.getY() - o.getY()) * (b.getX() - o.getX());
	}
}
