/*
 * Backs ItemSequence with a LinkedList, whose iterators support remove, so callers can trim items
 * while walking from either end.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;
import java.util.LinkedList;

public class LinkedItemSequence implements ItemSequence {
  private LinkedList<StrokeItem> items = new LinkedList<StrokeItem>();

  public LinkedItemSequence() {
  }

  @Override
  public void addFirst(StrokeItem item) {
    items.addFirst(item);
  }

  @Override
  public void addLast(StrokeItem item) {
    items.addLast(item);
  }

  @Override
  public ItemSequence copy() {
    LinkedItemSequence result = new LinkedItemSequence();
    for (StrokeItem item : items) {
      result.items.add(new StrokeItem(item));
    }
    return result;
  }

  @Override
  public Iterator<StrokeItem> iterator() {
    return items.listIterator();
  }

  @Override
  public Iterator<StrokeItem> descendingIterator() {
    return items.descendingIterator();
  }

  @Override
  public int size() {
    return items.size();
  }
}
