/*
 * Reads and writes fixed-width numbers over byte arrays by delegating to BitConverter, always
 * passing true as the final flag; the unsigned variants widen or narrow their values with bit
 * masks.
 */
package com.aspose.ocr.internal;

public class ByteConverter {

    /**
     * pos is multiplied by 8 (shifted left by 3) before it reaches BitConverter, so pos 2 passes
     * 16; every read method here does the same, and any pos of 268435456 or more overflows the
     * int.
     */
    public static int readUInt16(byte[] array, int pos) {
        // Masking with 0xFFFF turns a signed 16-bit result into the range 0..65535, so -1 becomes
        // 65535.
        return BitConverter.getInt16(array, pos << 3, true) & 0xFFFF;
    }

    public static long readUInt32(byte[] array, int pos) {
        // The long mask 0xFFFFFFFFL keeps all 32 bits unsigned, so -1 becomes 4294967295; an int
        // mask would sign-extend back to -1.
        return BitConverter.getInt32(array, pos << 3, true) & 0xFFFFFFFFL;
    }

    public static long readInt64(byte[] array, int pos) {
        return BitConverter.getInt64(array, pos << 3, true);
    }

    public static int readInt16(byte[] array, int pos) {
        return BitConverter.getInt16(array, pos << 3, true);
    }

    public static int readInt32(byte[] array, int pos) {
        return BitConverter.getInt32(array, pos << 3, true);
    }

    public static long readLittleInt64(byte[] array, int pos) {
        return BitConverter.getInt64(array, pos << 3, true);
    }

    public static float readSingle(byte[] array, int pos) {
        return BitConverter.getFloat(array, pos << 3, true);
    }

    public static double readDouble(byte[] array, int pos) {
        return BitConverter.getDouble(array, pos << 3, true);
    }

    public static byte[] doubleToBytes(double value) {
        return BitConverter.getBytes(value, true);
    }

    public static byte[] floatToBytes(float value) {
        return BitConverter.getBytes(value, true);
    }

    public static byte[] uint16ToBytes(int value) {
        // Only the low 16 bits are kept: 70000 is masked to 4464 and then written as a short.
        return BitConverter.getBytes((short) (value & 0xFFFF), true);
    }

    public static byte[] int32ToBytes(int value) {
        return BitConverter.getBytes(value, true);
    }

    public static byte[] uint32ToBytes(long value) {
        // High bits beyond 32 are dropped, and 4294967295 becomes the int -1 before encoding.
        return BitConverter.getBytes((int) (value & 0xFFFFFFFFL), true);
    }

    public static byte[] int64ToBytes(long value) {
        return BitConverter.getBytes(value, true);
    }
}
