package com.aspose.ms.system;

import com.aspose.ms.system.model.FormatProvider;

import java.text.ParseException;

public class DoubleParser
{
    public static double parse(String doubleAsString, FormatProvider format)
    {
        double result = 0.0;

        try
        {
            Number number = format.getDecimalFormat().parse(doubleAsString);
            result = number.doubleValue();
        }
        catch (ParseException e)
        {
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * The numberStyle argument is not used. On failure result is left unchanged and false is
     * returned; result needs at least one element.
     */
    public static boolean tryParse(String str, int numberStyle, FormatProvider provider, double[] result)
    {
        boolean parsed = true;

        try
        {

            result[0] = parse(str, provider);
        }
        catch (Exception ignored)
        {
            // Catches every exception, including a null string or null provider.
            parsed = false;
        }

        return parsed;
    }

}
