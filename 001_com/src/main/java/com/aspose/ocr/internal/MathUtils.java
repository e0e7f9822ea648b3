package com.aspose.ocr.internal;

/**
 * The runtime's Math functions; round rounds halves to even, as the runtime's Math.Round does.
 */
public final class MathUtils
{
	private MathUtils()
	{
	}

	public static int abs(int v) { return Math.abs(v); }
	public static long abs(long v) { return Math.abs(v); }
	public static float abs(float v) { return Math.abs(v); }
	public static double abs(double v) { return Math.abs(v); }

	public static int max(int a, int b) { return Math.max(a, b); }
	public static long max(long a, long b) { return Math.max(a, b); }
	public static float max(float a, float b) { return Math.max(a, b); }
	public static double max(double a, double b) { return Math.max(a, b); }

	public static int min(int a, int b) { return Math.min(a, b); }
	public static long min(long a, long b) { return Math.min(a, b); }
	public static float min(float a, float b) { return Math.min(a, b); }
	public static double min(double a, double b) { return Math.min(a, b); }

	public static int maxInt(int a, int b) { return Math.max(a, b); }
	public static int minInt(int a, int b) { return Math.min(a, b); }
	public static float maxFloat(float a, float b) { return Math.max(a, b); }
	public static double maxDouble(double a, double b) { return Math.max(a, b); }
	public static double nbMax(double a, double b) { return Math.max(a, b); }
	public static double nbMin(double a, double b) { return Math.min(a, b); }

	/** Sum of the two values, e.g. the two axis distances of a city-block distance. */
	public static int combine(int a, int b) { return a + b; }

	public static double round(double v) { return Math.rint(v); }
	public static double floor(double v) { return Math.floor(v); }
	public static double ceil(double v) { return Math.ceil(v); }
	public static double pow(double a, double b) { return Math.pow(a, b); }
	public static double exp(double v) { return Math.exp(v); }
	public static double sqrt(double v) { return Math.sqrt(v); }
	public static double sin(double v) { return Math.sin(v); }
	public static double cos(double v) { return Math.cos(v); }
	public static double asin(double v) { return Math.asin(v); }
	public static double log(double v) { return Math.log(v); }
}
