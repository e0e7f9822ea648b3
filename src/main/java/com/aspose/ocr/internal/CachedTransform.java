/*
 * Memoizes the double-precision colour transform. Each input array is copied into a content-keyed
 * ArrayKey, and the first result for that content is stored as a private copy. Later calls with
 * equal content copy the stored result into the output. The float overload goes straight to the
 * base class and never uses the cache.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CachedTransform extends ColorTransform
{
	static class ArrayKey
	{
		public double[] values;

		private ArrayKey(double[] values)
		{
			// The key keeps its own copy, so later changes to the caller's input array cannot
			// alter the stored key's hash or equality.
			this.values = new double[values.length];
			System.arraycopy(values, 0, this.values, 0, values.length);
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o)
			{
				return true;
			}
			if (o == null || getClass() != o.getClass())
			{
				return false;
			}

			ArrayKey arrayKey = (ArrayKey) o;
			return Arrays.equals(values, arrayKey.values);
		}

		@Override
		public int hashCode()
		{
			return Arrays.hashCode(values);
		}
	}

	private Map<ArrayKey, double[]> cache = new HashMap<ArrayKey, double[]>();

	@Override
	public void transform(float[] input, float[] output)
	{
		super.transform(input, output);
	}

	@Override
	public void transform(double[] input, double[] output)
	{
		ArrayKey key = new ArrayKey(input);
		double[] cachedResult = cache.get(key);

		if (cachedResult == null)
		{
			super.transform(input, output);

			// The output is cloned before caching so that the caller reusing or editing its output
			// array cannot corrupt the cached entry.
			double[] copy = new double[output.length];
			System.arraycopy(output, 0, copy, 0, output.length);

			cache.put(key, copy);
		}
		else
		{
			// Only cachedResult.length entries are copied, so output must be at least that long.
			System.arraycopy(cachedResult, 0, output, 0, cachedResult.length);
		}
	}
}
