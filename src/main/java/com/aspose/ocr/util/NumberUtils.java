/*
 * Parses numbers through DoubleParser with the default format provider and reports success as a
 * boolean. The value goes into element 0 of a caller-supplied array. That element is reset to 0
 * first, so a failed parse leaves 0.
 */
package com.aspose.ocr.util;

import com.aspose.ms.system.DoubleParser;
import com.aspose.ms.system.model.FormatProvider;

public class NumberUtils {
    private static String[] formatPatterns = {
            "{0}", "{0:0}", "{0:00}", "{0:000}",
            "{0:0000}", "{0:00000}", "{0:000000}", "{0:0000000}",
            "{0:00000000}", "{0:000000000}", "{0:0000000000}"};

    private NumberUtils() {
    }

    public static boolean tryParseInt(String s, int[] result) {
        result[0] = 0;
        double[] outDouble = new double[]{0d};
        boolean parsed = DoubleParser.tryParse(s, 7, FormatProvider.getDefault(), outDouble);
        double value = outDouble[0];
        if (parsed) {
            // The cast truncates toward zero and saturates at the int limits.
            result[0] = (int) value;
            return true;
        }

        return false;
    }

    public static boolean tryParseFloat(String s, float[] result) {
        result[0] = 0f;
        double[] outDouble = new double[]{0d};
        boolean parsed = DoubleParser.tryParse(s, 167, FormatProvider.getDefault(), outDouble);
        double value = outDouble[0];
        if (parsed) {
            // Values beyond the float range fail instead of becoming infinite.
            if (!(-Float.MAX_VALUE > value) && !(value > Float.MAX_VALUE)) {
                result[0] = (float) value;
                return true;
            }
        }

        return false;
    }

    public static String intToString(int value) {
        return new Integer(value).toString();
    }
}
