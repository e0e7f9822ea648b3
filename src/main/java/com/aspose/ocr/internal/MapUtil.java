package com.aspose.ocr.internal;

public class MapUtil {
	/**
	 * Reads map as key/value pairs laid out one after another; exportMap, when given, receives the
	 * reversed pairs. Duplicate keys keep the last value.
	 */
	public static void fillMap(Object[] map, KeyedMap<Object,Object> importMap, KeyedMap<Object,Object> exportMap) {
		AssertUtil.assertTrue(map != null);
		AssertUtil.assertTrue(!IntUtil.isOdd(map.length));
		AssertUtil.assertTrue(importMap != null);
		AssertUtil.assertTrueWithMessage(importMap != exportMap, "Import map is same as export map, probably wrong caller code.");

		for(int idx = 0; idx < map.length / 2; ++idx) {
			importMap.put(map[2 * idx], map[2 * idx + 1]);
			if (exportMap != null) {
				exportMap.put(map[2 * idx + 1], map[2 * idx]);
			}
		}

	}
}
