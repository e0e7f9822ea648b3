package com.aspose.ocr.internal;

import java.util.Arrays;
import java.util.List;

/**
 * A fixed list of names, looked up by position: orientations of template elements, or the file
 * extensions an image stream accepts.
 */
public final class DebugNames
{
	private final List<String> names;

	public DebugNames(String... names)
	{
		// The array is cloned, so later changes to the caller's array do not show. The list is
		// fixed-size, and a null array throws.
		this.names = Arrays.asList(names.clone());
	}

	/** The position of value in the list, or -1 when it is absent (or null). */
	public int indexOf(String value)
	{
		return names.indexOf(value);
	}
}
