package com.aspose.ocr.internal;

/**
 * Integer histogram over the range [min, max) with clamped keys and weighted counts.
 */
class WeightedHistogram {
	private int min;
	private int max;
	private int total;
	private int[] counts;

	public WeightedHistogram(int minx, int maxx) {
		// An empty or inverted range falls back to the single bin [0, 1) so the count array is
		// never empty.
		if (maxx <= minx) {
			maxx = 1;
			minx = 0;
		}

		this.min = minx;
		this.max = maxx;
		// One bin per integer key, so [5, 9) gets 4 bins for keys 5 to 8.
		this.counts = new int[this.max - this.min];
		this.clear();
	}

	/**
	 * With no counts, add ignores input and the statistics all return min.
	 */
	public WeightedHistogram() {
		this.max = 0;
		this.min = 0;
		this.counts = null;
	}

	@Override
	protected void finalize() {
		// Only drops the array reference; the histogram is unusable afterwards.
		this.counts = null;
	}

	private void clear() {
		this.total = 0;
		if (this.counts != null) {
			for(int i = 0; i < this.counts.length; ++i) {
				this.counts[i] = 0;
			}
		}

	}

	private static double sqrtOf(double a) {
		return MathUtil.sqrt(a);
	}

	public void add(int key, int weight) {
		if (this.counts != null) {
			// Out-of-range keys are clamped into the end bins rather than dropped.
			key = clamp(key, this.min, this.max - 1);
			// The weight is added as given, so a negative weight lowers a bin and the total.
			this.counts[key - this.min] += weight;
			this.total += weight;
		}
	}

	private static int clamp(int data, int min, int max) {
		if (data < min) {
			return min;
		} else {
			return data > max ? max : data;
		}
	}

	private static double clampDouble(double value, double min, double max) {
		if (value < min) {
			return min;
		} else {
			return value > max ? max : value;
		}
	}

	public int getTotal() {
		return this.total;
	}

	public double median() {
		if (this.counts == null) {
			return (double)this.min;
		} else {
			double result = this.percentile(0.5);
			// If the bin near the median value is empty, the result becomes the midpoint of the
			// nearest non-empty bins below and above.
			int center = TypeUtil.toInt32(Double.valueOf(result), 14);
			if (this.total > 1 && this.countAt(center) == 0) {
				int lower;
				for(lower = center; this.countAt(lower) == 0; --lower) {
				}

				int upper;
				for(upper = center; this.countAt(upper) == 0; ++upper) {
				}

				// For example, nearest occupied keys 2 and 6 give 4.0.
				result = (lower + upper) / 2.0D;
			}

			return result;
		}
	}

	public double percentile(double data) {
		if (this.counts != null && this.total != 0) {
			// The target rank is clamped to the range 1 to total, so a fraction of 0 still finds
			// the first occupied bin.
			double del = clampDouble((double)this.total * data, 1.0D, (double)this.total);
			int cum = 0;

			int out;
			// The loop leaves out one past the bin where the running count first reaches the
			// target.
			for(out = 0; out < this.max - this.min && (double)cum < del; cum += this.counts[out++]) {
			}

			if (out > 0) {
				// Interpolates inside the bin where the cumulative count reached the target; for
				// example, with bin 0 holding 4, target 2, and min 0, the result is 1 - (4 - 2) /
				// 4 = 0.5.
				return this.min + out - (cum - del) / this.counts[out - 1];
			}

			return (double)this.min;
		} else {
			return (double)this.min;
		}
	}

	public int countAt(int i) {
		// Indices outside the range read the end bins, mirroring the clamp in add.
		if (i <= this.min) {
			// Requires counts; after the no-argument constructor this throws NullPointerException.
			return this.counts[0];
		} else {
			return i >= this.max - 1 ? this.counts[this.max - this.min - 1] : this.counts[i - this.min];
		}
	}

	public double mean() {
		if (this.counts != null && this.total > 0) {
			int sum = 0;

			for(int i = this.max - this.min - 1; i >= 0; --i) {
				// i is the offset from min, which is added back at the end, e.g. min 10 with one
				// count each at offsets 0 and 2 gives 1 + 10 = 11.
				sum += i * this.counts[i];
			}

			return (double)sum / (double)this.total + (double)this.min;
		} else {
			return (double)this.min;
		}
	}

	public int cumulative(int rank) {
		int res = 0;

		// Sums keys 0 to rank - 1 through countAt; a rank of 0 or below gives 0.
		for(int j = 0; j < rank; ++j) {
			res += this.countAt(j);
		}

		return res;
	}
}
