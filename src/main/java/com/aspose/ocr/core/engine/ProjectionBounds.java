/*
 * Finds upper and lower cut points in a projection histogram by sliding three-cell sums.
 * findUpperBound scans toward the end starting from two thirds of the length, and findLowerBound
 * scans toward the start from one third. getSpread is the difference between the two. Each bound
 * is cached once computed. Either search sets a shared flag when it stops with at least a tenth of
 * the histogram past the cut.
 */
package com.aspose.ocr.core.engine;

public final class ProjectionBounds
{
  private int[] histogram;
  
  public ProjectionBounds(int[] horizontalProjection)
  {
    this.histogram = horizontalProjection;
  }
  
  /**
   * A value of -1 means not yet computed; short histograms return 0 without caching it.
   */
  private int upperBound = -1;
  private boolean tailSignificant;
  
  // Slides a three-cell window down from two thirds of the projection until the sum above outweighs twice the sum below.
  public int findUpperBound()
  {
    if (this.upperBound >= 0) {
      return this.upperBound;
    }
    // Lengths up to 9 return 0. For length 12, start is 8 and the scan begins at cutoff 11, with
    // left summing cells 8 to 10.
    int start = this.histogram.length * 2 / 3;
    if (this.histogram.length <= start + 3) {
      return 0;
    }
    int cutoff = start + 3;
    int left = 0;
    if (start < 0) {
      start = 0;
    }
    for (int i = start; i < cutoff; i++) {
      left += this.histogram[i];
    }
    int right = 0;
    for (int i = 0; i < 3; i++) {
      if (this.histogram.length > cutoff + i) {
        right += this.histogram[(cutoff + i)];
      }
    }
    while (cutoff < this.histogram.length)
    {
      // Advances while left is at most twice right, shifting both windows by one cell; right gains
      // a new cell only while cells remain.
      if (left <= right * 2)
      {
        if (cutoff - 3 >= 0) {
          left -= this.histogram[(cutoff - 3)];
        }
        left += this.histogram[cutoff];
        right -= this.histogram[cutoff];
        if (cutoff + 3 < this.histogram.length) {
          right += this.histogram[(cutoff + 3)];
        }
        cutoff++;
      }
      else {
        // For example, stopping at 90 in a 100-cell histogram leaves 10% after the cut, which is
        // enough to set the flag.
        if ((this.histogram.length - cutoff + 0.0D) / this.histogram.length >= 0.1D) {
          this.tailSignificant = true;
        }
        break;
      }
    }
    this.upperBound = cutoff;
    return cutoff;
  }
  
  private int lowerBound = -1;
  
  // Slides a three-cell window up from one third of the projection until twice the sum above drops below the sum below.
  public int findLowerBound()
  {
    if (this.lowerBound >= 0) {
      return this.lowerBound;
    }
    // Lengths up to 4 return 0. For length 12, start is 4 and cutoff starts at 1; right sums cells
    // 2 to 4, and left sums cells 1 and 0.
    int start = this.histogram.length / 3;
    if (this.histogram.length <= start + 3) {
      return 0;
    }
    int cutoff = start - 3;
    int left = 0;
    int right = 0;
    for (int i = 1; i <= 3; i++) {
      if (cutoff + i >= 0) {
        right += this.histogram[(cutoff + i)];
      }
    }
    for (int i = 0; i < 3; i++) {
      if (cutoff - i >= 0) {
        left += this.histogram[(cutoff - i)];
      }
    }
    while (cutoff >= 0 && cutoff < this.histogram.length)
    {
      // Moves down while twice left still reaches right. The cutoff can end at -1, which the >= 0
      // cache check then treats as not computed.
      if (left * 2 >= right)
      {
        if (cutoff - 3 >= 0) {
          left += this.histogram[(cutoff - 3)];
        }
        left -= this.histogram[cutoff];
        right = right + this.histogram[cutoff] - this.histogram[(cutoff + 3)];
        cutoff--;
      }
      else
      {
        if ((cutoff + 0.0D) / this.histogram.length >= 0.1D) {
          this.tailSignificant = true;
        }
        break;
      }
    }
    this.lowerBound = cutoff;
    return cutoff;
  }
  
  /**
   * Either bound may be computed here for the first time, which can also set the tail flag as a
   * side effect.
   */
  public int getSpread()
  {
    return findUpperBound() - findLowerBound();
  }
  
  /**
   * Reflects only the searches that have already run.
   */
  public boolean isTailSignificant()
  {
    return this.tailSignificant;
  }
}
