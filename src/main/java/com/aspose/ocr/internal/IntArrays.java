/*
 * Provides static helpers over int arrays: successive differences, the index of the largest or
 * smallest value, and the first or last positive entry. Each helper scans the array once and falls
 * back to a default index rather than signalling when nothing matches.
 */
package com.aspose.ocr.internal;

public class IntArrays {
    /**
     * The result has one fewer element, so {2,5,4} gives {3,-1}. An empty array asks for size -1
     * and throws NegativeArraySizeException.
     */
    public static int[] differences(int[] array) {
        int[] result = new int[array.length - 1];
        for (int i = 0; i < array.length - 1; i++) {
            result[i] = array[i + 1] - array[i];
        }

        return result;
    }

    public static int indexOfMax(int[] array) {
        int maxValue = Integer.MIN_VALUE;
        int result = 0;
        for (int i = 0; i < array.length; i++) {
            // The strict comparison keeps the first index on ties, and an empty array returns 0.
            if (array[i] > maxValue) {
                maxValue = array[i];
                result = i;
            }
        }

        return result;
    }

    // result parameter for obtaining max value available too.
    public static int indexOfMaxStoringValue(int[] array, int[] valueHolder) {
        int maxValue = Integer.MIN_VALUE;
        int result = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > maxValue) {
                maxValue = array[i];
                result = i;
            }
        }

        // valueHolder[0] receives Integer.MIN_VALUE when the array is empty, so it needs at least
        // one slot.
        valueHolder[0] = maxValue;

        return result;
    }

    public static int indexOfMin(int[] array) {
        int minValue = Integer.MAX_VALUE;
        int result = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] < minValue) {
                minValue = array[i];
                result = i;
            }
        }

        return result;
    }

    public static int indexOfFirstPositive(int[] array) {
        // Returns 0 both when index 0 is positive and when no entry is positive at all.
        int result = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > 0) {
                result = i;
                break;
            }
        }

        return result;
    }

    public static int indexOfLastPositive(int[] array) {
        // With no positive entry the last index is returned, which is -1 for an empty array.
        int result = array.length - 1;
        for (int i = array.length - 1; i >= 0; i--) {
            if (array[i] > 0) {
                result = i;
                break;
            }
        }

        return result;
    }
}
