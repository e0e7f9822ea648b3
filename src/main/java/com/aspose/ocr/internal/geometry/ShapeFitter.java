/*
 * Computes image moments of a region's pixels in three stages that must run in this order: raw
 * moments go into the statistics object, central moments into a descriptor, then the
 * scale-normalized moments and the seven Hu moment invariants. Each stage reads what the previous
 * one stored on the region. The setter names do not describe their values, so the comments below
 * give the moment each one receives.
 */
package com.aspose.ocr.internal.geometry;

import java.util.List;

class ShapeFitter {
	static void fit(ConnectedRegion object) {
		computeMoments(object);

		shiftMoments(object);

		buildQuartic(object);
	}

	static void buildQuartic(ConnectedRegion connectedRegion) {
		QuarticCoefficients quartic = new QuarticCoefficients();
		RegionDescriptor descriptor = connectedRegion.getDescriptor();

		// Angle holds the pixel count m00. Second-order central moments are divided by m00 squared
		// (b) and third-order ones by m00 to the power 2.5 (c = sqrt(m00^-4 * m00^-1)), which
		// gives d=eta20, e=eta02, f=eta11, g=eta21, h=eta12, j=eta30 and k=eta03.
		double a = 1.0 / descriptor.getAngle();
		double b = 1.0 / (descriptor.getAngle() * descriptor.getAngle());
		double c = Math.sqrt(b * b * a);

		double d = descriptor.getMinorAxis() * b;
		double e = descriptor.getEccentricity() * b;
		double f = descriptor.getMajorAxis() * b;

		double g = descriptor.getCircularity() * c;
		double h = descriptor.getConvexity() * c;
		double j = descriptor.getInvariant1() * c;
		double k = descriptor.getInvariant2() * c;

		RegionMoments ar = new RegionMoments();
		ar.setMoment1(f);
		ar.setMoment2(h);
		ar.setMoment3(e);
		ar.setMoment4(d);
		ar.setMoment5(g);
		ar.setMoment6(k);
		ar.setMoment7(k);
		connectedRegion.setMoments(ar);

		// Coefficients 0 to 6 are the Hu invariants I1 to I7 in order; for example, I1=eta20+eta02
		// and I2=(eta20-eta02)^2+4*eta11^2.
		quartic.setCoefficient0(d + e);
		quartic.setCoefficient1((d - e) * (d - e) + 4 * (f * f));
		quartic.setCoefficient2((j - 3 * h) * (j - 3 * h) + (3 * g - k) * (3 * g - k));
		quartic.setCoefficient3((j + h) * (j + h) + (g + k) * (g + k));
		quartic.setCoefficient4((j - 3 * h) * (j + h) * ((j + h) * (j + h) - 3 * (g + k) *
			(g + k)) + (3 * g - k) * (g + k) * (3 * (j + h) * (j + h) - (g + k) * (g + k)));
		quartic.setCoefficient5((d - e) * ((j + h) * (j + h) - (g + k) * (g + k)) + 4 *
			f * (j + h) * (g + k));
		quartic.setCoefficient6((3 * g - k) * (j + h) * ((j + h) * (j + h) - 3 * (g + k) *
			(g + k)) - (j - 3 * h) * (g + k) * (3 * (j + h) * (j + h) - (g + k) * (g + k)));

		connectedRegion.setBoundary(quartic);
	}

	static void shiftMoments(ConnectedRegion connectedRegion) {
		RegionStatistics stats = connectedRegion.getStats();
		RegionDescriptor descriptor = new RegionDescriptor();

		// x and y are the centroid coordinates that computeMoments stored as contrast and
		// homogeneity.
		double x = stats.getContrast();
		double y = stats.getHomogeneity();

		// The descriptor receives the central moments: angle=m00, majorAxis=mu11, minorAxis=mu20,
		// eccentricity=mu02, circularity=mu21, convexity=mu12, invariant1=mu30, invariant2=mu03,
		// and invariant3=1/m00.
		descriptor.setAngle(stats.getMean());
		descriptor.setMajorAxis(stats.getMin() - stats.getStdDev() * x);
		descriptor.setMinorAxis(stats.getMax() - stats.getVariance() * x);
		descriptor.setEccentricity(stats.getRange() - stats.getStdDev() * y);

		descriptor.setCircularity(stats.getMedian() - 2 * x * stats.getMin() - y * stats.getMax() +
			2 * x * x * stats.getStdDev());
		descriptor.setConvexity(stats.getSkewness() - 2 * y * stats.getMin() - x * stats.getRange() +
			2 * y * y * stats.getVariance());
		descriptor.setInvariant1(stats.getKurtosis() - 3 * x * stats.getMax() + 2 * x * x * stats.getVariance());
		descriptor.setInvariant2(stats.getEnergy() - 3 * y * stats.getRange() + 2 * y * y * stats.getStdDev());
		descriptor.setInvariant3(stats.getEntropy());

		connectedRegion.setDescriptor(descriptor);
	}

	static void computeMoments(ConnectedRegion connectedRegion) {
		List<LabeledPixel> pixels = connectedRegion.getPixels();
		RegionStatistics statistics = new RegionStatistics();

		double m0 = 0, m10 = 0, m01 = 0;
		double m11 = 0, m20 = 0, m02 = 0;
		double m12 = 0, m21 = 0, m30 = 0, m03 = 0;

		for (LabeledPixel pixel : pixels) {
			// Coordinates and squared coordinates are truncated to int before summing, so
			// fractional points lose precision.
			int y = (int)pixel.point.getY();
			int x = (int)pixel.point.getX();
			int x2 = (int)(pixel.point.getX() * pixel.point.getX());
			int y2 = (int)(pixel.point.getY() * pixel.point.getY());

			m0 = m0 + 1;
			// m10 sums y and m01 sums x, while m12 and m21 carry x*y² and y*x²; the formulas in
			// shiftMoments rely on this layout.
			m10 = m10 + y;
			m01 = m01 + x;
			m11 = m11 + x * y;
			m02 = m02 + y2;
			m20 = m20 + x2;
			m12 = m12 + (double)x * y2;
			m21 = m21 + (double)y * x2;
			m30 = m30 + (double)x * x2;
			m03 = m03 + (double)y * y2;
		}

		// The stored values are mean=count, stdDev=Σy, variance=Σx, min=Σxy, range=Σy², max=Σx²,
		// skewness=Σxy², median=Σx²y, kurtosis=Σx³ and energy=Σy³.
		statistics.setMean(m0);
		statistics.setStdDev(m10);
		statistics.setVariance(m01);
		statistics.setMin(m11);
		statistics.setRange(m02);
		statistics.setMax(m20);
		statistics.setSkewness(m12);
		statistics.setMedian(m21);
		statistics.setKurtosis(m30);
		statistics.setEnergy(m03);

		// This is the reciprocal pixel count, with an epsilon so an empty region avoids division
		// by zero. Contrast and homogeneity then become the mean x and the mean y; three pixels at
		// x 1, 2 and 6 give a contrast of about 3.
		statistics.setEntropy(1.0 / (statistics.getMean() + 0.0000001));

		statistics.setContrast(statistics.getEntropy() * statistics.getVariance());
		statistics.setHomogeneity(statistics.getEntropy() * statistics.getStdDev());

		connectedRegion.setStats(statistics);
	}
}
