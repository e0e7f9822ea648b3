package com.aspose.ocr.internal;

/**
 * Facts about the platform the library runs on.
 */
public final class SystemInfo
{
	/** The line separator of the platform. */
	public static final String newLine = System.lineSeparator();

	/** Whether the JVM runs with assertions enabled, the debug mode of this library. */
	public static final boolean isDebug = SystemInfo.class.desiredAssertionStatus();

	/**
	 * No instances. Both values are fixed when the class loads.
	 */
	private SystemInfo()
	{
	}
}
