package com.aspose.ms.lang.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a fixed list of strings to their positions, so that a switch can branch on a string by
 * case number. Lookup is exact (case-sensitive); an unknown or null string gives -1.
 */
public final class StringSwitchMap
{
    private final Map<String, Integer> indexes = new HashMap<String, Integer>();

    public StringSwitchMap(String... names)
    {
        for (int i = 0; i < names.length; i++)
        {
            // For duplicate names the first position wins, so a later duplicate never gets its own
            // case number.
            if (!indexes.containsKey(names[i]))
            {
                indexes.put(names[i], i);
            }
        }
    }

    public int indexOf(String name)
    {
        // Null always gives -1, even if a null name was listed.
        Integer index = name == null ? null : indexes.get(name);
        return index == null ? -1 : index;
    }
}
