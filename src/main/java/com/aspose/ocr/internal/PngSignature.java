/*
 * Holds an eight-byte signature; getSignature returns the shared array itself, not a copy.
 */
package com.aspose.ocr.internal;

public class PngSignature {
    private final static byte[] signature = {(byte)0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a};

    public static byte[] getSignature() {
        return signature;
    }
}
