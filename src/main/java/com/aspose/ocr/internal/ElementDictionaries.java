/*
 * Static pass-throughs that move a list of StringDictionary data into or out of a BasicElement for
 * a given ElementRule, leaving all the work to the element.
 */
package com.aspose.ocr.internal;

import com.aspose.omr.StringDictionary;
import com.aspose.omr.elements.BasicElement;

import java.util.List;

public class ElementDictionaries{


		public static void applyDictionaries(BasicElement element, ElementRule rule, List<StringDictionary> dictionaries)
		{
			element.applyDataCollection(rule, dictionaries);
		}

		public static List<StringDictionary> readDictionaries(BasicElement element, ElementRule rule)
			{
				return element.saveDataCollection(rule);
			}
}
