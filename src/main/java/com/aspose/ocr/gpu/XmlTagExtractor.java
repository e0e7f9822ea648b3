/*
 * Extracts the text between <tag> and </tag> without regard to case, after trimming each line and
 * joining the lines with no separator. Matching runs on a lowercased copy, but the substrings come
 * from the joined original, so the content keeps its case. A start tag with no closing tag
 * discards every match. An empty result becomes a single empty string, so extractFirstTag returns
 * "" when nothing matches.
 */
package com.aspose.ocr.gpu;

import java.util.ArrayList;

class XmlTagExtractor {
	
    static String extractFirstTag(String text, String tag)
    {
    	return extractFirstTag(text, tag, false);
    }
    
    static String extractFirstTag(String text, String tag,boolean includeTag)
    {
        return extractAllTags(text, tag,includeTag).get(0);
    }

    static ArrayList<String> extractAllTags(String text, String tag)
    {
    	return extractAllTags(text, tag,false);
    }
    
    static ArrayList<String> extractAllTags(String text, String tag, boolean includeTag)
    {
        ArrayList<String> tags = new ArrayList<String>();
        final String[] parts = text.split("\\r?\\n");
        StringBuilder sb= new StringBuilder();
        for ( String s: parts)
        {
            sb.append(s.trim());
        }
        String textTemp = sb.toString().toLowerCase();
        final String startTag = "<"+tag.toLowerCase()+">";
        final String endTag ="</"+tag.toLowerCase()+">";
        int start = textTemp.indexOf(startTag);
        while (start != -1 && start < textTemp.length())
        {
            // The search begins after the start tag, so the first closing tag found ends the
            // match. A tag carrying attributes does not match.
            int end = textTemp.indexOf(endTag, start + startTag.length());
            if (end == -1)
            {
                tags.clear();
                break;
            }
            // For example, "<A>x</A>" with tag "a" yields "x", or "<A>x</A>" when includeTag is
            // true.
            tags.add(sb.substring(start + ((includeTag) ? 0:startTag.length()), end +((includeTag)?endTag.length():0)));
            start = textTemp.indexOf(startTag, end + endTag.length());
        }
        if (tags.isEmpty())
        {
            tags.add("");
        }
        return tags;
    }
}
