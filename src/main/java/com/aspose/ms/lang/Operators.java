package com.aspose.ms.lang;

/**
 * Numeric casts with the narrowing rules of the Java language, for code that spells them as calls.
 */
public final class Operators
{
    private Operators()
    {
    }

    public static float castToFloat(double value)
    {
        return (float) value;
    }

    public static int castToInt(double value)
    {
        // NaN gives 0, and out-of-range values clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
        return (int) value;
    }

    public static float unboxFloat(Object value)
    {
        return ((Number) value).floatValue();
    }
}
