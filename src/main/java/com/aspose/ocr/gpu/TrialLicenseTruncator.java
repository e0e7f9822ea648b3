/*
 * Limits output for trial use. It picks a cut index, trims the full text there and appends a
 * banner, and sets character entries from that index on to null. It then trims area texts and line
 * texts as if each list were laid end to end.
 */
package com.aspose.ocr.gpu;

import java.awt.Rectangle;

class TrialLicenseTruncator {

	static void applyTrialLimit(RecognitionResult result) {
		int charsToBeIgnored = computeTruncationIndex(result.recognitionText);
		// Nothing changes when the index equals the text length, as it does for texts under 10
		// characters or of exactly 300.
		if (charsToBeIgnored < result.recognitionText.length()) {
			StringBuilder sb = new StringBuilder(result.recognitionText.substring(0, charsToBeIgnored));
			sb.append("\n ************* Trial Licenses ************* \n");
			result.recognitionText = sb.toString();

			for(int i = charsToBeIgnored; i < result.recognitionCharactersList.size(); i++) {
				result.recognitionCharactersList.set(i, null);
			}

			int start = 0;
			for(int j = 0; j < result.recognitionAreasText.size(); ++j) {
				int length = result.recognitionAreasText.get(j).length();
				// start is the running offset. With area lengths 20 and 15 and a cut at 30, the
				// second area keeps its first 10 characters, and every later area is emptied and
				// given an empty rectangle.
				if (start + length > charsToBeIgnored) {
					int subLength = start + length - charsToBeIgnored;
					if (subLength < length) {
						String str = result.recognitionAreasText.get(j).substring(0, length - subLength);
						result.recognitionAreasText.set(j, str);
					} else {
						result.recognitionAreasText.set(j, "");
						result.recognitionAreasRectangles.set(j, new Rectangle());
					}
				}
				start += length;
			}

			start = 0;
			for(int k = 0; k < result.recognitionLinesResult.size(); ++k) {
				int length = result.recognitionLinesResult.get(k).textInLine.length();
				if (start + length > charsToBeIgnored) {
					int subLength = start + length - charsToBeIgnored;
					if (subLength < length) {
						// Only textInLine is set on the replacement entry.
						RecognitionResult.LinesResult temp = result.new LinesResult();
						temp.textInLine = result.recognitionLinesResult.get(k).textInLine.substring(0, length - subLength);
						result.recognitionLinesResult.set(k, temp);
					} else {
						result.recognitionLinesResult.set(k, result.new LinesResult());
					}
				}
				start += length;
			}
		}
	}

	/**
	 * Under 10 characters the whole length is kept. Under 300 the cut is 60 percent, so 50
	 * characters give 30. Otherwise the cut is 300.
	 */
	static int computeTruncationIndex(String fullStr) {
		if (fullStr.length() < 10) {
			return fullStr.length();
		} else {
			int limit = 300;
			if (fullStr.length() < limit) {
				limit = (int)((double)fullStr.length() * 0.6);
			}
			return limit;
		}
	}
}
