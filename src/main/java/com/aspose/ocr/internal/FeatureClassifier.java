package com.aspose.ocr.internal;

final class FeatureClassifier implements Classifier {
	private double threshold = 0.0D;

	public FeatureClassifier() {
	}

	public FeatureClassifier(double threshold) {
		this();
		this.threshold = threshold;
	}

	@Override
	public int classify(ConnectedComponent c) {
		int segClass = 0;
		double area = ImageUtils.computeDifferenceVariance(c);
		double perimeter = ImageUtils.computeMean(c);
		double height = ImageUtils.getHeight(c);
		double weightedArea = ImageUtils.averageFilteredWidth(c, this.threshold);
		double density = ImageUtils.computeEdgeDensity(c);
		double holeRatio = ImageUtils.averageStrokeWidth(c);
		double aspectRatio = ImageUtils.getWidth(c);
		double elongation = ImageUtils.getExtent(c);
		double fillRatio = ImageUtils.averageGap(c);
		// all features are normalized by the component height
		density /= height;
		area /= height;
		perimeter /= height;
		holeRatio /= height;
		aspectRatio /= height;
		fillRatio /= height;
		elongation /= height;
		weightedArea /= height;
		// The thresholds apply only to features after they are divided by height; a zero height
		// makes every ratio infinite or NaN.
		if (density < 0.24565D) {
			if (perimeter < 24.8685D) {
				if (fillRatio >= 0.09545D) {
					segClass = 1;
				} else if (area < 131.483D) {
					segClass = 1;
				}
			} else if (aspectRatio >= 1.8095D) {
				segClass = 1;
			}
		} else if (perimeter < 23.1506D) {
			if (density < 0.34375D) {
				if (area < 150.039D) {
					if (perimeter < 21.331D && holeRatio >= 0.059D) {
						segClass = 1;
					}
				} else if (fillRatio < 0.86605D && holeRatio >= 0.05325D && elongation < 1.5278D && fillRatio >= 0.0801D) {
					if (density < 0.32595D) {
						if (weightedArea >= 0.8252D) {
							segClass = 1;
						}
					} else if (elongation >= 1.3693D) {
						segClass = 1;
					}
				}
			} else if (area < 64.4356D) {
				segClass = 1;
			} else if (holeRatio >= 0.09435D && elongation >= 1.4722D && weightedArea >= 1.09285D) {
				segClass = 1;
			}
		} else if (holeRatio >= 0.1103D) {
			segClass = 1;
		}

		return segClass;
	}
}
