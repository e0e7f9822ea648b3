package com.aspose.ocr.internal;

import java.lang.reflect.Array;

/**
 * Conversions and type tests of the converted code.
 * <p>
 * The number conversions take the value and the type code of its source type
 * (3 boolean, 4 char, 5 signed byte, 6 byte, 7 short, 8 unsigned short, 9 int,
 * 10 unsigned int, 11 long, 12 unsigned long, 13 float, 14 double): the value is first
 * read as that source type (so a byte read with code 6 is 0..255, an int read with
 * code 10 is 0..4294967295), then cast to the target type of the method, with the
 * fraction of a floating value dropped and a wider value cut to the target's bits.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** The value read as its source type, as a long. */
    private static long longOf(Object value, int code) {
        // Character and Boolean are read as their own value before the code is looked at, so the
        // code does not change them; true gives 1.
        if (value instanceof Character) {
            return ((Character) value).charValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        // Every other value must be a Number; null fails with NullPointerException when it is read
        // below.
        Number n = (Number) value;
        switch (code) {
            case 4:
            case 8:
                // The low 16 bits are kept unsigned; for example -1 gives 65535.
                return n.longValue() & 0xFFFFL;
            case 5:
                // Signed byte; for example 200 gives -56.
                return (byte) n.longValue();
            case 6:
                return n.longValue() & 0xFFL;
            case 7:
                return (short) n.longValue();
            case 9:
                // A floating value is truncated toward zero first. Any other value is cut to 32
                // signed bits, so 4294967295L gives -1.
                return value instanceof Double || value instanceof Float ? (long) n.doubleValue() : (int) n.longValue();
            case 10:
                // For example an int -1 gives 4294967295.
                return n.longValue() & 0xFFFFFFFFL;
            case 13:
            case 14:
                // The cast drops the fraction toward zero; NaN gives 0 and values outside the long
                // range clamp to its limits.
                return (long) n.doubleValue();
            default:
                // Codes 3, 11 and 12, and any other code, land here; an unsigned long keeps its
                // 64-bit pattern.
                return value instanceof Double || value instanceof Float ? (long) n.doubleValue() : n.longValue();
        }
    }

    /** The value read as its source type, as a double. */
    private static double doubleOf(Object value, int code) {
        // Floating values keep their fraction, and so does any Number read with code 13 or 14.
        if (value instanceof Number && (code == 13 || code == 14 || value instanceof Double || value instanceof Float)) {
            return ((Number) value).doubleValue();
        }
        long v = longOf(value, code);
        // An unsigned long with the top bit set is above Long.MAX_VALUE. Halving with an unsigned
        // shift, doubling and adding back the low bit avoids the sign; -1 gives about
        // 1.8446744073709552E19.
        if (code == 12 && v < 0) {
            return (double) (v >>> 1) * 2.0 + (v & 1);
        }
        return v;
    }

    // ---- to int

    public static int castToInt(Object value, int code) {
        // Every int conversion in this group keeps the low 32 bits of the value read. For example
        // an int -1 read with code 10 becomes 4294967295 and comes back as -1.
        return (int) longOf(value, code);
    }

    public static int toInt(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int castInt(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int mask(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int toUnsigned(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int toUnsignedBits(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int toSampleBits(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int toScaledInt(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int castTo(Object value, int code) {
        return (int) longOf(value, code);
    }

    public static int ceilToDigits(Object value, int code) {
        // Like the others in this group, this only reads and cuts the value; nothing is rounded.
        return (int) longOf(value, code);
    }

    // ---- to long

    public static long toLong(Object value, int code) {
        return longOf(value, code);
    }

    public static long castLong(Object value, int code) {
        return longOf(value, code);
    }

    public static long castLongBoxed(Object value, int code) {
        return longOf(value, code);
    }

    public static long toLongValue(Object value, int code) {
        return longOf(value, code);
    }

    public static long toUnsignedLong(Object value, int code) {
        return longOf(value, code);
    }

    public static long convertLong(Object value, int code) {
        return longOf(value, code);
    }

    public static long convertObject(Object value, int code) {
        return longOf(value, code);
    }

    /**
     * Returns the number itself as a long, not text.
     */
    public static long toRadixString(Object value, int code) {
        return longOf(value, code);
    }

    public static long toScaled(Object value, int code) {
        return longOf(value, code);
    }

    // ---- to narrower integers

    public static short maskInt(Object value, int code) {
        // The low 16 bits are kept signed, so 65535 gives -1.
        return (short) longOf(value, code);
    }

    public static byte toByte(Object value, int code) {
        return (byte) longOf(value, code);
    }

    public static byte castToByte(Object value, int code) {
        return (byte) longOf(value, code);
    }

    public static byte scaleDown(Object value, int code) {
        return (byte) longOf(value, code);
    }

    public static char toChar(Object value, int code) {
        // The low 16 bits are kept unsigned.
        return (char) longOf(value, code);
    }

    // ---- to floating

    public static double toDouble(Object value, int code) {
        return doubleOf(value, code);
    }

    public static double ceilDiv(Object value, int code) {
        // The value read as a double; no division takes place.
        return doubleOf(value, code);
    }

    public static float toFloat(Object value, int code) {
        // Narrowing to float can lose integer precision above 2^24.
        return (float) doubleOf(value, code);
    }

    public static float castToFloat(Object value, int code) {
        return (float) doubleOf(value, code);
    }

    public static float roundToDigits(Object value, int code) {
        // No rounding to digits takes place; the value is only narrowed to float.
        return (float) doubleOf(value, code);
    }

    // ---- text and boxing

    public static Object box(Object value) {
        // The same reference is returned; a primitive argument arrives already boxed.
        return value;
    }

    public static Object asObject(Object value) {
        return value;
    }

    public static String toString(Object value) {
        // A null value gives the text "null".
        return String.valueOf(value);
    }

    public static String toStringValue(Object value) {
        return String.valueOf(value);
    }

    public static String format(Object value) {
        return String.valueOf(value);
    }

    // ---- types

    public static RuntimeType fromClass(Class<?> type) {
        return RuntimeType.of(type);
    }

    public static RuntimeType getType(Class<?> type) {
        return RuntimeType.of(type);
    }

    public static RuntimeType classOf(Class<?> type) {
        return RuntimeType.of(type);
    }

    public static RuntimeType asObject(Class<?> type) {
        return RuntimeType.of(type);
    }

    public static RuntimeType typeOf(Class<?> type) {
        return RuntimeType.of(type);
    }

    /** A value given where a type may stand is passed on as it is. */
    public static Object typeOf(Object value) {
        return value;
    }

    public static boolean isInstance(Object value, Class<?> type) {
        // A null value is never an instance, so this gives false.
        return type.isInstance(value);
    }

    public static boolean isInstanceOf(Object value, Class<?> type) {
        return type.isInstance(value);
    }

    /** The value as the type, or null when it is not of that type. */
    public static <T> T as(Object value, Class<T> type) {
        // A null value gives null.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static <T> T asType(Object value, Class<T> type) {
        return as(value, type);
    }

    public static <T> T tryCast(Object value, Class<T> type) {
        return as(value, type);
    }

    /**
     * The value cast to the type; null stays null. An object array is copied into an
     * array of the wanted element type. A value of another type fails with InvalidCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T castTo(Object value, Class<T> type) {
        // Null passes for any type.
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        // Only object arrays bound for an array of a reference element type are copied, into a new
        // array. Each element is type-checked, and a mismatch stops the copy and becomes an
        // InvalidCastException.
        if (type.isArray() && value instanceof Object[] && !type.getComponentType().isPrimitive()) {
            Object[] source = (Object[]) value;
            Object target = Array.newInstance(type.getComponentType(), source.length);
            try {
                System.arraycopy(source, 0, target, 0, source.length);
            } catch (ArrayStoreException ex) {
                throw new InvalidCastException("Unable to cast object of type '" + value.getClass().getName()
                        + "' to type '" + type.getName() + "'.");
            }
            return (T) target;
        }
        // Everything else fails here, including an int[] asked for as Object[].
        throw new InvalidCastException("Unable to cast object of type '" + value.getClass().getName()
                + "' to type '" + type.getName() + "'.");
    }

    public static <T> T cast(Object value, Class<T> type) {
        return castTo(value, type);
    }
}
