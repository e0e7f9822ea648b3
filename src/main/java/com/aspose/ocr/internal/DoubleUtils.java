package com.aspose.ocr.internal;

/**
 * Utility methods for double values.
 */
public final class DoubleUtils {
	/**
	 * Only static methods are offered; the private constructor blocks instantiation.
	 */
	private DoubleUtils() {
	}

	/**
	 * Checks whether a given number is NaN or Not-a-Number.
	 * @param a The number to check for not-a-number.
	 * @return true if a is a NaN; otherwise false.
	 * */
	public static boolean isNaN(double a) {
		return Double.isNaN(a);
	}
	/**
	 * Checks whether a given number is infinite.
	 * @param a The number to check for infinity.
	 * @return true if a is a infinite; otherwise false.
	 * */
	public static boolean isInfinity(double a) {
		return Double.isInfinite(a);
	}
}
