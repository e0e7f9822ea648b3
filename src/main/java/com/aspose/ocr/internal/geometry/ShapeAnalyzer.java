/*
 * Computes shape features for each connected region in turn. It fits moments first, then derives
 * the centroid, the bounding box, the convex hull and the ratios built from them, and stores every
 * result back on the region. The order matters because each step reads values stored by an earlier
 * one.
 */
package com.aspose.ocr.internal.geometry;

import java.util.List;

class ShapeAnalyzer {
	
	static void analyze(List<ConnectedRegion> objects)
	{
		for (int index = 0; index < objects.size(); index++)
		{
			ConnectedRegion connectedRegion = objects.get(index);
			ShapeFitter.fit(connectedRegion);

			// The stats mean is the pixel count; computeBounds below replaces this area with the
			// bounding-box area, and the extent ratio divides by that later value.
			connectedRegion.setArea(connectedRegion.getStats().getMean());
			// Contrast and homogeneity hold the mean x and the mean y, so this is the centroid.
			connectedRegion.setCenter(new PointD(connectedRegion.getStats().getContrast(), connectedRegion.getStats().getHomogeneity()));

			computeBounds(connectedRegion);

			PointD[] points = new PointD[connectedRegion.getPixels().size()];
			for (int a = 0; a < connectedRegion.getPixels().size(); a++)
				points[a] = connectedRegion.getPixels().get(a).point;

			connectedRegion.setPoints(ConvexHull.convexHull(points));
			connectedRegion.setRoundness(PolygonGeometry.perimeter(connectedRegion.getPoints()));
			connectedRegion.setSolidity(PolygonGeometry.area(connectedRegion.getPoints()));
			connectedRegion.setExtent((connectedRegion.getRoundness() *
				connectedRegion.getRoundness()) / connectedRegion.getArea());
			connectedRegion.setFillRatio(connectedRegion.getPixels().size() /
				(connectedRegion.getSolidity() + connectedRegion.getRoundness()));

			RegionDescriptor descriptor = connectedRegion.getDescriptor();

			// Minor axis, eccentricity and major axis hold the central moments mu20, mu02 and
			// mu11, and the result is the smaller covariance eigenvalue over the larger one. For
			// example, mu20=4, mu02=1, mu11=0 gives root 3 and (5-3)/(5+3)=0.25; the 0.000001
			// keeps a single pixel, where all three are zero, from dividing by zero.
			double root = Math.sqrt(((descriptor.getMinorAxis() - descriptor.getEccentricity()) *
				(descriptor.getMinorAxis() - descriptor.getEccentricity())) + 
				4 * (descriptor.getMajorAxis() * descriptor.getMajorAxis()));
			connectedRegion.setPerimeter((descriptor.getMinorAxis() + descriptor.getEccentricity() - root) / ((descriptor.getMinorAxis() +
				descriptor.getEccentricity() + root) + 0.000001));
		}
	}

	private static void computeBounds(ConnectedRegion connectedRegion)
	{
		// Bounds start at opposite extremes so the first pixel sets all four; coordinates are
		// truncated to int, and the quad runs left-bottom, left-top, right-top, right-bottom.
		int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MAX_VALUE, top = Integer.MIN_VALUE;

		for (int index = 0; index < connectedRegion.getPixels().size(); index++)
		{
			PointD point = connectedRegion.getPixels().get(index).point;
			if (point.getX() < left)
				left = (int)point.getX();
			if (point.getX() > right)
				right = (int)point.getX();
			if (point.getY() < bottom)
				bottom = (int)point.getY();
			if (point.getY() > top)
				top = (int)point.getY();
		}

		connectedRegion.setArea((top - bottom) * (right - left));

		Quadrilateral r = new Quadrilateral(
			new PointD(left, bottom),
			new PointD(left, top),
			new PointD(right, top),
			new PointD(right, bottom));

		connectedRegion.setQuad(r);
	}
}
