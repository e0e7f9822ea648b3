/*
 * Double-ended list of stroke items that grows at either end, iterates either way, and copies
 * itself.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public interface ItemSequence {

  void addFirst(StrokeItem item);

  void addLast(StrokeItem item);

  ItemSequence copy();

  Iterator<StrokeItem> iterator();

  Iterator<StrokeItem> descendingIterator();

  int size();
}
