/*
 * Converts boxed numbers and strings to int or float. Doubles are rounded half to even, strings go
 * through the provider-based parsers, and null strings convert to 0.
 */
package com.aspose.ms.system;

import com.aspose.ms.codec.StringDecoder;
import com.aspose.ms.system.model.FormatProvider;

public class NumberConverter
{

    public static int toInt(Float value)
    {
        return toInt(value.doubleValue());
    }

    public static int toInt(Double value)
    {
        int result;
        // NaN fails both range tests and falls through to the throw.
        if (value >= 0)
        {
            // The bound is exclusive because 2147483647.5 would round up past Integer.MAX_VALUE.
            if (value < 2147483647.5d)
            {
                result = value.intValue();
                double fractionDigits = value - (double) result;
                // intValue truncates toward zero, leaving a fraction in [0, 1); ties go to the
                // even neighbour, so 2.5 gives 2 and 3.5 gives 4.
                if (fractionDigits > 0.5d || (fractionDigits == 0.5d && (result & 1) != 0))
                {
                    result++;
                }
                return result;
            }
        }
        else
        {
            if (value >= -2147483648.5d)
            {
                result = value.intValue();
                double fractionDigits = value - (double) result;
                // The mirror case has a fraction in (-1, 0]: -2.5 gives -2 and -3.5 gives -4.
                if (fractionDigits < -0.5d || (fractionDigits == -0.5d && (result & 1) != 0))
                {
                    result--;
                }
                return result;
            }
        }

        throw new NumberFormatException("Overflow_Int32");
    }

    public static int toInt(java.lang.String str)
    {
        return toInt(str, FormatProvider.getDefault());
    }

    public static int toInt(java.lang.String str, FormatProvider provider)
    {
        // Null yields 0 instead of throwing, while an empty string is passed on to the parser.
        if (str == null)
            return 0;

        return IntegerUtils.parseInt(str, provider);
    }

    public static float toFloat(Float value)
    {
        return value;
    }

    public static float toFloat(Double value)
    {
        return value.floatValue();
    }

    public static float toFloat(java.lang.String str)
    {
        return toFloat(str, FormatProvider.getDefault());
    }

    public static float toFloat(java.lang.String str, FormatProvider provider)
    {
        return (float) toDouble(str, provider);
    }

    public static double toDouble(java.lang.String str, FormatProvider provider)
    {
        if (str == null)
            return 0;

        return DoubleParser.parse(str, provider);
    }

    public static byte[] toBytes(String str)
    {
        return StringDecoder.decode(str);
    }

}
