package com.aspose.ocr;

import java.util.ArrayList;

class XmlHelper {
    static String getFirstValueByTag(String source, String tag) {
        return getFirstValueByTag(source, tag, false);
    }

    static String getFirstValueByTag(String source, String tag, boolean outer) {
        // Get section for first tag.
        ArrayList<String> result = getValuesByTag(source, tag, outer);
        // Never empty, because getValuesByTag adds "" when nothing matched.
        return result.get(0);
    }

    static ArrayList<String> getValuesByTag(String source, String tag) {
        return getValuesByTag(source, tag, false);
    }

    static ArrayList<String> getValuesByTag(String source, String tag, boolean outer) {
        ArrayList<String> result = new ArrayList<String>();
        // Lines are trimmed and joined, so indentation and newlines vanish from the returned
        // values.
        String[] lines = source.split("\\r?\\n");
        StringBuilder sb = new StringBuilder();

        for (String line : lines)
            sb.append(line.trim());

        // Tags match case-insensitively; the substrings come from sb, which has the same indices,
        // so the original case is kept.
        String lo_source = sb.toString().toLowerCase();

        String open_tag = "<" + tag.toLowerCase() + ">";
        String close_tag = "</" + tag.toLowerCase() + ">";

        int begin_section = lo_source.indexOf(open_tag);
        int end_section;

        // If there's a starting tag and there's still text to check for more tag sections
        while (begin_section != -1 && begin_section < lo_source.length()) {
            // Get index of end tag
            end_section = lo_source.indexOf(close_tag, begin_section + open_tag.length());

            // If there is no closing tag, return a single empty value
            if (end_section == -1) {
                // An unclosed tag drops every match, including ones found earlier.
                result.clear();
                break;
            }

            // With outer, the result includes the open and close tags.
            int shift_start = outer ? 0 : open_tag.length();
            int start = begin_section + shift_start;

            int shift_end = outer ? close_tag.length() : 0;
            int end = end_section + shift_end;

            result.add(sb.substring(start, end));

            // Skip the close tag
            begin_section = lo_source.indexOf(open_tag, end_section + close_tag.length());
        }

        if (result.isEmpty())
            result.add("");

        return result;
    }
}
