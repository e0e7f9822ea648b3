package com.aspose.ocr.internal;

/**
 * Internal consistency checks; a failed check is a fault of the calling code and throws
 * IllegalStateException.
 */
public final class AssertUtil
{
	/**
	 * Holds only static checks, so it is never instantiated.
	 */
	private AssertUtil()
	{
	}

	public static void assertTrue(boolean condition)
	{
		assertTrueWithMessage(condition, "Assertion failed.");
	}

	public static void assertTrueWithMessage(boolean condition, String message)
	{
		if (!condition)
			throw new IllegalStateException(message);
	}
}
