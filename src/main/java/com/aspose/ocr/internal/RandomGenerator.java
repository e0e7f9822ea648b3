package com.aspose.ocr.internal;

public class RandomGenerator {

  /*
   * Subtractive random number generator.
   */

  /*
   * Initialize the generator with a time based seed
   */
  public RandomGenerator() {
    this((int) System.currentTimeMillis());
  }

  /*
   * Initialize the generator with the given seed
   */
  public RandomGenerator(int seed) {
    seedArray = new int[56];

    int temp;
    int j;
    int i;
    int k = 1;

    // Math.abs(Integer.MIN_VALUE) stays negative, so the seed arithmetic relies on int wraparound.
    temp = 161803398 - Math.abs(seed);
    seedArray[55] = temp;

    // The step 21*i mod 55 visits each of indices 1 through 54 exactly once.
    for (i = 1; i < 55; i++) {
      j = (21 * i) % 55;
      seedArray[j] = k;
      k = temp - k;
      if (k < 0) {
        k += Integer.MAX_VALUE;
      }
      temp = seedArray[j];
    }
    // Four mixing passes; negative results are wrapped back into non-negative range.
    for (k = 1; k < 5; k++) {
      for (i = 1; i < 56; i++) {
        seedArray[i] -= seedArray[1 + (i + 30) % 55];
        if (seedArray[i] < 0) {
          seedArray[i] += Integer.MAX_VALUE;
        }
      }
    }
    next = 0;
    // The two indices begin 21 apart, matching the lag used in the fill.
    nextp = 21;

  }

  /*
   * First index into the seed table
   */
  private int next;

  /*
   * Second index into the seed table
   */
  private int nextp;

  /*
   * Seed table of the generator
   */
  private int[] seedArray;

}
