/*
 * Parses a long out of a string, starting at the cursor held in at[0], and moves that cursor past
 * the text it consumed. parseLongAt chooses where the number ends, either at the end of the string
 * or at the end of a run of digits found by findDigitsEnd, and then hands that slice to
 * Long.parseLong.
 */
package com.aspose.ocr.internal;

public class LongParser {
    public static long parseLongAt(String s, int radix, int style, int[] at)
    {
        if (s == null)
        {
            throw new ArgumentNullException("s");
        }

        int start = at[0];
        int end;

        // Style 8192 stops at the first non-digit; otherwise the rest of
        // the string is parsed.
        if (style == 8 * 1024)
        {
            end = findDigitsEnd(s, radix, start);
        }
        else
        {
            end = s.length();
        }

        String num = s.substring(start, end);
        // The cursor moves before parsing, so after a NumberFormatException at[0] already points
        // past the slice. Example: "-12ab" in radix 10 with style 8192 from 0 gives the slice
        // "-12", sets at[0] to 3 and returns -12.
        at[0] = end;

        return Long.parseLong(num, radix);
    }

    private static int findDigitsEnd(String ds, int radix, int charPosition)
    {
        int charNum = charPosition;
        if (charNum < ds.length() && ds.charAt(charNum) == '-')
        {
            charNum++;
        }

        while (charNum < ds.length())
        {
            int value = Character.digit(ds.charAt(charNum), radix);
            if (value != -1)
            {
                charNum++;
            }
            else
            {
                break;
            }
        }
        return charNum;
    }
}
