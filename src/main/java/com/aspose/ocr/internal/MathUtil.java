package com.aspose.ocr.internal;

/**
 * Math helpers the converted code calls in place of the platform's Math members:
 * overloads for each number type, rounding as the original platform rounds, and a few
 * combined operations.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static double min(double a, double b) {
        return Math.min(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    public static double max(double a, double b) {
        return Math.max(a, b);
    }

    /** Lower bound: the larger of the bound and the value. */
    public static int clamp(int lower, int value) {
        // Bounds only from below: clamp(0, -5) is 0, and clamp(0, 7) is 7.
        return Math.max(lower, value);
    }

    /** The larger of two unsigned bytes. */
    public static byte combine(byte a, byte b) {
        // Compares as unsigned: (byte) 0x80 (128) beats 0x7F (127). On a tie a is returned.
        return (a & 0xFF) >= (b & 0xFF) ? a : b;
    }

    public static int abs(int value) {
        // Math.abs(Integer.MIN_VALUE) stays negative.
        return Math.abs(value);
    }

    public static long abs(long value) {
        return Math.abs(value);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    public static double abs(double value) {
        return Math.abs(value);
    }

    public static double absDouble(double value) {
        return Math.abs(value);
    }

    public static double pow(double x, double y) {
        return Math.pow(x, y);
    }

    public static double sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double exp(double value) {
        return Math.exp(value);
    }

    public static double sin(double value) {
        return Math.sin(value);
    }

    public static double cos(double value) {
        return Math.cos(value);
    }

    public static double atan(double value) {
        return Math.atan(value);
    }

    public static double ceil(double value) {
        return Math.ceil(value);
    }

    public static double ceiling(double value) {
        return Math.ceil(value);
    }

    /** Drops the fraction, rounding toward zero. */
    public static double truncate(double value) {
        // -2.7 gives -2.0, and 2.7 gives 2.0.
        return value < 0 ? Math.ceil(value) : Math.floor(value);
    }

    /** Rounds to the nearest integer, halves to the even neighbour. */
    public static double round(double value) {
        // 2.5 gives 2.0, 3.5 gives 4.0, -2.5 gives -2.0, unlike Math.round, which gives 3 for 2.5.
        return Math.rint(value);
    }

    /** Hyperbolic tangent, squashing any input into (-1, 1). */
    public static double squash(double value) {
        return Math.tanh(value);
    }

    /** Quotient of a by b; the remainder is stored in remainder[0]. */
    public static int divRem(int a, int b, int[] remainder) {
        // The remainder takes the dividend's sign: -7 and 2 give -3 with remainder -1. b of 0
        // throws ArithmeticException, and remainder needs one slot.
        remainder[0] = a % b;
        return a / b;
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static float maxFloat(float a, float b) {
        return Math.max(a, b);
    }

    public static double maxDouble(double a, double b) {
        // Math.max returns NaN if either argument is NaN, and the same holds for every max and min
        // here.
        return Math.max(a, b);
    }

    public static double nbMax(double a, double b) {
        return Math.max(a, b);
    }

    public static double nbMin(double a, double b) {
        return Math.min(a, b);
    }

    /** Sum of the two values, e.g. the two axis distances of a city-block distance. */
    public static int combine(int a, int b) {
        // Overflow wraps silently.
        return a + b;
    }

    public static double floor(double value) {
        return Math.floor(value);
    }

    public static double asin(double value) {
        return Math.asin(value);
    }

    public static double log(double value) {
        return Math.log(value);
    }
}
