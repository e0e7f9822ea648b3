package com.aspose.ocr.internal;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding as the original platform rounds by default: to the nearest value, a half to the
 * even neighbour (2.5 gives 2, 3.5 gives 4).
 */
public final class RoundingUtils {

    private RoundingUtils() {
    }

    public static double roundHalfEven(double value) {
        return Math.rint(value);
    }

    /** Rounds to the given number of fractional digits, a half to the even neighbour. */
    public static double roundHalfEvenDigits(double value, int digits) {
        // new BigDecimal rejects NaN and infinity, so those values are returned unchanged before
        // it is called.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal takes the exact binary value, so 2.675, stored slightly below that, rounds to
        // 2.67 at two digits.
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_EVEN).doubleValue();
    }

    public static int roundToInt(double value) {
        // Values beyond the int range become Integer.MAX_VALUE or MIN_VALUE, and NaN becomes 0.
        return (int) Math.rint(value);
    }
}
