/*
 * Compares ints, and parses them by reading a long with the provider's integer format, narrowing
 * it only when it fits.
 */
package com.aspose.ms.system;

import com.aspose.ms.system.model.FormatProvider;

public class IntegerUtils
{
    public static int compare(int i, int j)
    {
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        else
            return 0;
    }

    public static int parseInt(String text, FormatProvider format)
    {
        long v = LongParser.parse(text, format);
        // For example, "3000000000" parses as a long but exceeds Integer.MAX_VALUE, so it throws
        // instead of wrapping.
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE)
        {
            throw new java.lang.NumberFormatException("Overflow_Integer");
        }
        return (int) v;
    }
}
