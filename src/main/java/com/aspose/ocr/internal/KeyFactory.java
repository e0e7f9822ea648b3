package com.aspose.ocr.internal;

/**
 * Makes the keys that stand for an object (by its registry code) and an index.
 */
public final class KeyFactory
{
	private KeyFactory()
	{
	}

	/**
	 * Every call makes a new key, and value, code and index go to PointKey unchanged.
	 */
	public static PointKey create(Object value, int code, int index)
	{
		return new ObjectKey(value, code, index);
	}

	/** The key of a registered object. */
	private static final class ObjectKey extends PointKey
	{
		ObjectKey(Object value, int code, int index)
		{
			super(value, code, index);
		}
	}
}
