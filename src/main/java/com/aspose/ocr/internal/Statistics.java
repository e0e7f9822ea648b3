/*
 * Computes descriptive statistics over boxed Double arrays: mean, a median chosen near the mean,
 * moments, variance, standard deviation, excess kurtosis and maximum. The moment-based methods all
 * build on mean. median sorts its argument in place, so callers see the array reordered. An empty
 * array makes mean 0/0, which is NaN.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;

public class Statistics {
    public static double mean(Double[] sample) {
        double result = 0;
        for (int i = 0; i < sample.length; i++) {
            result += sample[i];
        }

        result /= sample.length;
        return result;
    }

    /**
     * Besides returning the mean, writes into regression[0] the gap between the overall mean and
     * the mean of elements 0..half, divided by length-half. For {1,2,3,4}: half is 2, firstPart is
     * (1+2+3)/3 = 2, the mean is 2.5, and regression is 0.5/2 = 0.25. Arrays shorter than 2 leave
     * regression[0] at 0.
     */
    public static double meanAndSplit(Double[] sample, double[] regression) {
        double result = 0;
        double firstPart = 0;

        int half = sample.length / 2;
        for (int i = 0; i < sample.length; i++) {
            result += sample[i];

            if (half != 0 && i == half) {
                firstPart = result / (half + 1);
            }
        }

        regression[0] = 0;
        result /= sample.length;
        if (half != 0) {
            regression[0] = (result - firstPart) / (sample.length - half);
        }

        return result;
    }

    public static double median(Double[] sample) {
        if (sample.length == 1) {
            return sample[0];
        } else {
            // The median is taken as the sorted element nearest the mean, not the middle element.
            Arrays.sort(sample);
            double average = mean(sample);
            int index = 0;
            // The loop stops at the last element, since rounding can leave every element just
            // below the computed mean.
            while (index < sample.length - 1 && sample[index] < average) {
                index++;
            }

            if (index == 0) {
                return sample[0];
            } else {
                // Picks whichever neighbour of the mean is closer, with the upper element winning
                // equal distances. For {1,2,10}: the mean is about 4.33 and index ends at 2. The
                // distances are 2.33 and 5.67, so the result is 2.
                return average - sample[index - 1] < sample[index]
                            - average ? sample[index - 1] : sample[index];
            }
        }
    }

    public static double centralMoment(Double[] sample, int degree) {
        double average = mean(sample);
        double output = 0;

        for (int i = 0; i < sample.length; i++) {
            output += MathUtil.pow(sample[i].doubleValue() - average, degree);
        }

        output /= sample.length;
        return output;
    }

    public static double absoluteMoment(Double[] sample, int degree) {
        double average = mean(sample);
        double output = 0;

        for (int i = 0; i < sample.length; i++) {
            output += MathUtil.pow(MathUtil.abs(sample[i].doubleValue() - average), degree);
        }

        output /= sample.length;
        return output;
    }

    /**
     * The absolute moment of degree 2 equals the central one. It divides by n, giving the
     * population variance.
     */
    public static double variance(Double[] sample) {
        return absoluteMoment(sample, 2);
    }

    public static double standardDeviation(Double[] sample) {
        return MathUtil.sqrt(variance(sample));
    }

    public static double kurtosis(Double[] sample) {
        // Subtracting 3 gives excess kurtosis, which is 0 for a normal distribution. A constant
        // sample divides 0 by 0 and yields NaN.
        return centralMoment(sample, 4) / MathUtil.pow(variance(sample), 2d) - 3d;
    }

    public static double max(Double[] sample) {
        // An empty sample returns Integer.MIN_VALUE converted to double.
        double maxValue = Integer.MIN_VALUE;
        for (double x : sample) {
            if (x > maxValue) {
                maxValue = x;
            }
        }

        return maxValue;
    }
}
