package com.aspose.ms.system;

/**
 * A value type (copied with copy()) that renders itself with a format string, such as
 * DateTime and Guid.
 */
public interface FormattableValue
{
    /**
     * StringFormatter prefers this over Formattable when an argument implements both.
     */
    String toString(String format);
}
