package com.aspose.ms.system;

public final class Characters
{
    // Characters is not instantiable.
    private Characters()
    {
        // not called
    }

    /**
     * Determines whether a character is white space: space, the controls
     * U+0009 to U+000D, U+0085, U+00A0 and every Unicode space, line or
     * paragraph separator.
     *
     * @param c the character to be tested
     * @return if the character is white space
     */
    public static boolean isWhiteSpace(char c)
    {
        // The fast path covers Latin-1 whitespace that Character.getType does not classify as a
        // separator, such as tab and U+0085.
        if (c <= 0xff && (c == ' ' || (c >= 0x9 && c <= 0xd) || c == 0xa0
                || c == 0x85))
        {
            return true;
        }

        switch (Character.getType(c))
        {
            case Character.SPACE_SEPARATOR:
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
                return true;
            default:
                break;
        }
        return false;
    }
}
