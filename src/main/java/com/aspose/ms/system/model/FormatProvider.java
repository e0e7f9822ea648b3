package com.aspose.ms.system.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Supplies the number formats that the parsers read text with. The default provider is
 * culture-invariant: '.' as decimal separator and ',' as group separator.
 */
public class FormatProvider
{
    private static final FormatProvider DEFAULT = new FormatProvider(Locale.ROOT);

    private final Locale locale;

    /**
     * The locale is read on every getDecimalFormat call. A null locale makes that call throw.
     */
    public FormatProvider(Locale locale)
    {
        this.locale = locale;
    }

    public static FormatProvider getDefault()
    {
        return DEFAULT;
    }

    /** A new format on each call, as java.text formats are not thread-safe. */
    public NumberFormat getDecimalFormat()
    {
        // When formatting, the pattern shows at most three fraction digits.
        return new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(locale));
    }

    public NumberFormat getIntegerFormat()
    {
        NumberFormat format = getDecimalFormat();
        // Parsing stops at the decimal separator, so 12.7 reads as 12.
        format.setParseIntegerOnly(true);
        return format;
    }
}
