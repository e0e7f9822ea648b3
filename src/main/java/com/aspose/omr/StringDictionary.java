package com.aspose.omr;

import java.util.HashMap;

/**
 * String-to-string dictionary: element properties and data items when saved or loaded, and the
 * answers of one page, keyed by element name.
 */
public class StringDictionary extends HashMap<String, String> {
}
