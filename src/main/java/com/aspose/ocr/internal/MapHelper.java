package com.aspose.ocr.internal;

/**
 * Fills and reads the two maps of a named value set: names to values and values to names.
 */
public final class MapHelper
{
	private MapHelper()
	{
	}

	/** pairs holds name, value, name, value ...; each pair goes into both maps. */
	public static void populateMaps(Object[] pairs, MapAdapter<Object, Object> values, MapAdapter<Object, Object> names)
	{
		// A trailing element with no partner is ignored.
		for (int i = 0; i + 1 < pairs.length; i += 2)
		{
			// put, not add: a repeated name or value overwrites silently, the later pair winning
			// in that map.
			values.put(pairs[i], pairs[i + 1]);
			names.put(pairs[i + 1], pairs[i]);
		}
	}

	/** The entry of the map for the key; a key the map lacks throws KeyNotFoundException. */
	public static Object convert(MapAdapter<Object, Object> map, Object key)
	{
		// Tests containsKey, so a key mapped to null returns null rather than throwing.
		if (!map.containsKey(key))
		{
			throw new KeyNotFoundException();
		}
		return map.get(key);
	}
}
