/*
 * List of strings over an ObjectList; add returns the new item's index, and iteration adapts the
 * list's own iterator.
 */
package com.aspose.ocr.internal;

public class StringCollection implements Collection<String>, NeighborIterable<String> {
   private ObjectList items = new ObjectList();

   public String get(int index) {
      return (String)this.items.get_Item(index);
   }

   @Override
   public int size() {
      return this.items.size();
   }

   public int add(String value) {
      this.items.addItem(value);
      // Size minus one after adding is the new item's index, so the first string gets 0.
      return this.items.size() - 1;
   }

   public boolean contains(String value) {
      return this.items.contains(value);
   }

   @Override
   public Object getSyncRoot() {
      return this;
   }

   @Override
   public void copyTo(ArrayUtils array, int index) {
      // An empty collection returns before unwrapping the array, so nothing is checked or copied
      // in that case.
      if (this.items.size() != 0) {
         this.items.copyTo((Object[]) ArrayUtils.unwrap(array), index);
      }
   }

   @Override
   public NeighborIterator iterator() {
      final java.util.Iterator<String> items = this.items.iterator();
      return new NeighborIterator<String>() {
         public boolean hasNext() { return items.hasNext(); }
         public String next() { return items.next(); }
      };
   }
}
