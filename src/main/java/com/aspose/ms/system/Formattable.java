package com.aspose.ms.system;

/**
 * An object that renders itself with a format string, as the item format of
 * {@code {0:format}} in StringUtils.format.
 */
public interface Formattable
{
    /**
     * StringFormatter calls this only with a non-empty item format.
     */
    String toString(String format);
}
