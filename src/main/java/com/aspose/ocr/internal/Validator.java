package com.aspose.ocr.internal;

/**
 * Runtime checks on objects: suppressFinalize marks an object as needing no finalization (Java
 * runs no finalizers for these classes, so nothing remains to do).
 */
public final class Validator
{
	private Validator()
	{
	}

	public static void suppressFinalize(Object value)
	{
		// Only null is rejected, with the parameter name obj; any other argument is left
		// untouched.
		if (value == null)
			throw new ArgumentNullException("obj");
	}
}
