package com.aspose.ms.system;

import com.aspose.ms.system.model.FormatProvider;

import java.text.ParseException;

/**
 * Parses long values with the integer format of a format provider.
 */
public class LongParser
{
    /**
     * Any text the integer format cannot parse is rethrown unchecked, wrapping the ParseException.
     */
    public static long parse(String s, FormatProvider f)
    {
        long result = 0;

        try
        {
            Number n = f.getIntegerFormat().parse(s);

            // Fractional parts are dropped by longValue.
            result = n.longValue();
        }
        catch (ParseException e)
        {
            throw new RuntimeException(e);
        }

        return result;
    }
}
