package com.aspose.ocr.internal;

/**
 * Short access to the culture of the current thread.
 */
public final class Culture
{
	private Culture()
	{
	}

	/**
	 * Same as getCurrent; each call builds a new instance from the JVM default locale.
	 */
	public static CultureInfo current()
	{
		return CultureInfo.getCurrentCulture();
	}

	public static CultureInfo getCurrent()
	{
		return CultureInfo.getCurrentCulture();
	}
}
