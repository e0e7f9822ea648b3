package com.aspose.ms.system;

import com.aspose.ms.a.text.StringFormatter;

/**
 * Provides static string utilities not included in the {@link String}
 * class.
 */
public class StringUtils
{

    public static String EMPTY = "";

    /**
     * Characters that trim(String) strips by default; the list also includes U+200B and U+FEFF,
     * which isWhiteSpace does not report.
     */
    final static char[] WHITESPACE = new char[]{
        (char) 0x9, (char) 0xa, (char) 0xb,
        (char) 0xc, (char) 0xd, (char) 0x20, (char) 0x85, (char) 0xa0,
        (char) 0x1680, (char) 0x2000, (char) 0x2001, (char) 0x2002,
        (char) 0x2003, (char) 0x2004, (char) 0x2005, (char) 0x2006,
        (char) 0x2007, (char) 0x2008, (char) 0x2009, (char) 0x200a,
        (char) 0x200b, (char) 0x2028, (char) 0x2029, (char) 0x3000,
        (char) 0xfeff};

    // StringUtils is only a wrapper for static utilities; never instantiate.
    private StringUtils()
    {
    }

    /**
     * Returns true if the string is null or zero-length.
     */
    public static boolean isNullOrEmpty(String value)
    {
        return (value == null) || (value.length() == 0);
    }

    /**
     * Returns a string with {@code c} repeated {@code count} times.
     */
    public static String repeat(char c, int count)
    {
        // Only checked when assertions are enabled; otherwise a negative count fails at the array
        // allocation.
        assert (count >= 0) : "count must be greater than zero, but count = " + count;
        if (count == 0)
        {
            return "";
        }
        char[] array = new char[count];
        for (int i = 0; i < count; i++)
        {
            array[i] = c;
        }
        return new String(array);
    }

    public static String format(String format, Object... arg)
    {
        if (format == null)
        {
            throw new IllegalArgumentException("format");
        }

        if (arg == null)
        {
            // A null varargs array is treated as a single null argument.
            arg = new Object[]{null};
        }

        // Capacity guess of eight characters per argument; it only sizes the buffer.
        StringBuilder builder = new StringBuilder(format.length() + (arg.length * 8));

        StringFormatter.appendFormat(builder, format, arg);

        return builder.toString();
    }

    /**
     * Trims leading and trailing whitespace from a string.  Whitespace
     * characters are those listed in {@link #WHITESPACE}.
     *
     * @param s the string to trim
     * @return the string with leading and trailing whitespace removed
     */
    public static String trim(String s)
    {
        return trim(s, WHITESPACE);
    }

    /**
     * Trims leading and trailing whitespace from a string.  Whitespace
     * characters are those specified by the {@code whitespace}
     * parameter.
     *
     * @param s          the string to trim
     * @param whitespace the characters to consider whitespace
     * @return the string with leading and trailing whitespace removed
     */
    public static String trim(String s, char[] whitespace)
    {
        int length = s.length();
        int start = 0;
        while (start < length && contains(whitespace, s.charAt(start)))
        {
            ++start;
        }
        // The start bound stops this loop on an all-whitespace string, giving an empty result.
        while (start < length && contains(whitespace, s.charAt(length - 1)))
        {
            --length;
        }
        // Returns the same instance when nothing was trimmed.
        return (start > 0 || length < s.length()) ? s.substring(start, length) : s;
    }

    private static boolean contains(char[] array, char value)
    {
        for (int i = 0; i < array.length; ++i)
        {
            if (array[i] == value)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits a string on a specified separator.
     *
     * @param string    the string to split
     * @param separator the character to split on
     * @return the string split on the separator
     */
    public static String[] split(String string, char separator)
    {
        int[] scratch = new int[string.length()];
        int count = 0;
        for (int i = 0; i < string.length(); ++i)
        {
            if (string.charAt(i) == separator)
            {
                scratch[count++] = i;
            }
        }
        String[] elements = new String[count + 1];
        if (count == 0)
        {
            elements[0] = string;
            return elements;
        }
        else
        {
            int element = 0;
            int segmentStart = 0;
            for (int i = 0; i < count; ++i)
            {
                int segmentEnd = scratch[i];
                elements[element++] = string.substring(segmentStart, segmentEnd);
                segmentStart = segmentEnd + 1;
            }
            elements[element] = string.substring(segmentStart, string.length());
            return elements;
        }
    }

    public static String[] split(String string, char[] separator)
    {
        return split(string, separator, Integer.MAX_VALUE);
    }

    /**
     * Splits into at most count elements; the last holds the unsplit remainder. A null or empty
     * separator array splits on whitespace as defined by Characters.
     */
    public static String[] split(String string, char[] separator, int count)
    {
        assert (count >= 0);
        if (count == 0)
        {
            return new String[0];
        }
        if (count == 1)
        {
            return new String[]{string};
        }
        int[] scratch = new int[string.length()];
        int nMatches = 0;

        if (separator == null || separator.length == 0)
        {
            for (int i = 0; i < string.length(); i++)
            {
                if (Characters.isWhiteSpace(string.charAt(i)))
                {
                    scratch[nMatches++] = i;

                    // Stops after count - 1 separators so that the final element keeps the
                    // remaining separators untouched.
                    if (nMatches >= count - 1)
                    {
                        break;
                    }
                }
            }
        }
        else
        {
            for (int i = 0; i < string.length(); i++)
            {
                for (int c = 0; c < separator.length; c++)
                {
                    if (string.charAt(i) == separator[c])
                    {
                        scratch[nMatches++] = i;

                        break;
                    }
                }
                if (nMatches >= count - 1)
                {
                    break;

                }
            }
        }

        String[] strings = new String[nMatches + 1];

        if (nMatches == 0)
        {
            strings[0] = string;

            return strings;
        }
        else
        {
            int element = 0;
            int start = 0;

            for (int i = 0; i < nMatches; i++)
            {
                int next = scratch[i];

                strings[element++] = string.substring(start, next);

                start = next + 1;
            }

            strings[element] = string.substring(start, string.length());

            return strings;
        }
    }

    /**
     * Concatenates two strings, treating {@code null} as if it were the empty string.
     */
    public static String concat(String s1, String s2)
    {
        if (s1 == null)
        {
            s1 = "";
        }

        if (s2 == null)
        {
            s2 = "";
        }

        return s1 + s2;
    }

    public static String concat(String s1, char ch)
    {
        if (s1 == null)
        {
            s1 = "";
        }

        return s1 + ch;
    }

    public static boolean equals(String a, String b)
    {
        if (a == b)
        {
            return true;
        }

        // Two nulls were already handled by the identity check, so a single null is unequal.
        return (a != null) && (b != null) && (a.equals(b));
    }
}
