/*
 * Tests identity with == and never calls equals.
 */
package com.aspose.ms.system;

public class ReferenceEquality {
    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }
}
