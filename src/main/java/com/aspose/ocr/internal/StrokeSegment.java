/*
 * Pairs a left and a right item sequence for one part of a stroke outline. Builders add items at
 * either end of each, and flushing draws the left items forward and the right items backward.
 */
package com.aspose.ocr.internal;

public class StrokeSegment {
  private ItemSequence leftItems;
  private ItemSequence rightItems;

  public StrokeSegment() {
    this.leftItems = new LinkedItemSequence();
    this.rightItems = new LinkedItemSequence();
  }

  /**
   * Deep-copies both sequences, so edits to the copy leave this segment unchanged.
   */
  public StrokeSegment copy() {
    StrokeSegment result = new StrokeSegment();
    result.leftItems = leftItems.copy();
    result.rightItems = rightItems.copy();
    return result;
  }

  public ItemSequence getLeftItems() {
    return leftItems;
  }

  public ItemSequence getRightItems() {
    return rightItems;
  }

  public void addLeftFirst(StrokeItem item) {
    leftItems.addFirst(item);
  }

  public void addLeftLast(StrokeItem item) {
    leftItems.addLast(item);

  }

  public void addRightFirst(StrokeItem item) {
    rightItems.addFirst(item);
  }

  public void addRightLast(StrokeItem item) {
    rightItems.addLast(item);
  }
}
