package com.aspose.ms.system;

/**
 * Provides rounding utility methods.
 */
public class Rounding {
    // Powers of ten from 10^0 to 10^15.
    private static final double[] POWERS_OF_TEN = {
            1d, 10d, 100d, 1000d,
            10_000d, 100_000d, 1_000_000d, 10_000_000d,
            100_000_000d, 1_000_000_000d, 10_000_000_000d, 100_000_000_000d,
            1_000_000_000_000d, 10_000_000_000_000d, 100_000_000_000_000d, 1_000_000_000_000_000d,
    };

    /**
     * Rounds to the nearest integer, resolving ties by rounding to even.
     *
     * @param value The floating-point number to round
     */
    public static long round(double value) {
        // Math.rint rounds ties to even: 2.5 gives 2. A NaN argument gives 0 and values beyond the
        // long range clamp to the long limits.
        return (long) Math.rint(value);
    }
}
