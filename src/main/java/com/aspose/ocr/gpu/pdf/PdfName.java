/*
 * Holds a PDF name's text with its '#xx' hex escapes decoded once, at construction, and compares
 * and hashes by that decoded text. Both constructors go through decodeHexEscapes, and a null
 * String leaves the value null.
 */
package com.aspose.ocr.gpu.pdf;

import com.aspose.ocr.ExcludeFromJacocoGeneratedReport;

@ExcludeFromJacocoGeneratedReport
class PdfName
{
    private String value;
        
    PdfName(String val)
    {
        if (val != null)
            value = decodeHexEscapes(new StringBuilder(val));
    }
        
    /**
     * Decodes in place. Each '#' plus two hex digits is replaced by that character, so 'A#20B'
     * becomes 'A B'. Codes above 127 become the six-character text from toUnicodeEscape instead.
     */
    private String decodeHexEscapes(StringBuilder val)
    {
        try
        {
            for (int i = 0; i < val.length(); i++)
            {
                if (val.charAt(i) == '#')
                {
                    final String sub = val.substring(i + 1, (i + 1) + 2);
                    // The delete comes before parsing, so a non-hex pair such as '#zz' is removed
                    // and decoding stops there. A '#' too close to the end throws in substring and
                    // is kept as is.
                    val.delete(i, i + 3);
                    final int number = Integer.parseInt(sub, 16);
                    if (number <= 127)
                        val.insert(i, (char)number);
                    else
                        val.insert(i, toUnicodeEscape(sub));
                }
            }
        }
        catch (Throwable e)
        {
            // a malformed escape keeps what has been decoded so far
        }
        return val.toString();
    }

    /**
     * Pads the hex digits to four behind a backslash-u prefix, so 'E9' gives text ending in
     * '00e9'.
     */
    private String toUnicodeEscape(String c)
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("\\u");
        final int q = 4 - c.length();
        for (int i = 0; i < q; i++)
            sb.append("0");
        sb.append(c.toLowerCase());
        return sb.toString();
    }

    @Override
    public String toString()
    {
        return value;
    }

    PdfName(StringBuilder strval)
    {
        value = decodeHexEscapes(strval);
    }

    boolean equalsName(PdfName val)
    {
        return (val != null && this.value.equals(val.getValue()));
    }

    String getValue()
    {
        return value;
    }

    boolean equalsString(String val)
    {
        return (val != null && value.equals(val));
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }

    /**
     * A PdfName also equals a String holding the same text, and hashCode uses the text's own hash.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof PdfName)
            return this.equalsName((PdfName)obj);
        else
            return obj != null && this.value.equals(obj);
    }
}
