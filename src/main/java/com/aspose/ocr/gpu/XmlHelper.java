/*
 * Pulls the text between matching tags out of a markup string by plain substring search, not by
 * parsing. Lines are trimmed and joined first. Tags match case-insensitively, but the returned
 * text keeps its original case. Outer mode keeps the tags themselves in each value. The list is
 * never empty: it holds "" when nothing matched.
 */
package com.aspose.ocr.gpu;

import java.util.ArrayList;

class XmlHelper {
	static String getFirstValueByTag(String source, String tag) {
		return getFirstValueByTag(source, tag, false);
	}
	
	static String getFirstValueByTag(String source, String tag, boolean outer) {
		ArrayList<String> result = getValuesByTag(source, tag, outer);
		
		// This call cannot fail on an empty list, because getValuesByTag adds "" when there are no
		// matches.
		return result.get(0);
	}
	
	static ArrayList<String> getValuesByTag(String source, String tag) {
		return getValuesByTag(source, tag, false);
	}
	
	static ArrayList<String> getValuesByTag(String source, String tag, boolean outer) {
		
		ArrayList<String> result = new ArrayList<String>();

		// Очистка строки от переносов и табуляций
		String lines[] = source.split("\\r?\\n");

		StringBuilder sb = new StringBuilder();
		
		for (String line : lines)
			sb.append(line.trim());
		
		// Indices found in lo_source are used to cut sb, which relies on lowercasing leaving the
		// length unchanged.
		String lo_source = sb.toString().toLowerCase();

		
		String open_tag = "<" + tag.toLowerCase() + ">";
		String close_tag = "</" + tag.toLowerCase() + ">";

		int begin_section = lo_source.indexOf(open_tag);

		while (begin_section != -1 && begin_section < lo_source.length()) {
			int end_section = lo_source.indexOf(close_tag, begin_section + open_tag.length());
			
			// An unclosed tag throws away earlier matches too, so the caller gets [""].
			if (end_section == -1) {
				result.clear();
				break;
			}
			else {
				
				int shift_start = outer ? 0 : open_tag.length();
				int start = begin_section + shift_start;
				int shift_end = outer ? close_tag.length() : 0;
				int end = end_section + shift_end;
				
				result.add(sb.substring(start, end));
			}
			
			// The search resumes after the close tag, so nested tags of the same name are not
			// paired: "<a><a>x</a></a>" yields "<a>x".
			begin_section = lo_source.indexOf(open_tag, end_section + close_tag.length());
		}
		
		if (result.isEmpty())
			result.add("");
		
		return result;
	}
}
