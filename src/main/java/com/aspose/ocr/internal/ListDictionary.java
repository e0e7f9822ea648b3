/*
 * Maps keys to values in a singly linked list searched from the head, so lookup and insertion take
 * time linear in the count. set either updates the matching node in place or links a new node
 * after the last one. A version counter goes up on every insertion, and the enumerator uses it to
 * detect a list that grew after it was created. copyTo and the values view both read through that
 * enumerator.
 */
package com.aspose.ocr.internal;

import com.aspose.ocr.OcrException;

import java.util.Comparator;
import java.util.Iterator;

public class ListDictionary implements Collection, Dictionary, NeighborIterable {
   private int count;
   /**
    * Incremented only by insertion; replacing a value in set leaves it unchanged, so open
    * enumerators survive value updates.
    */
   private int version;
   /**
    * First node; new entries are linked at the tail, so iteration follows insertion order.
    */
   private ListDictionary.DictionaryNode head;
   private Comparator comparer;

   public ListDictionary() {
      this.count = 0;
      this.version = 0;
      this.comparer = null;
      this.head = null;
   }

   // Returns the node holding the key; previous[0] receives the node before it (or the last node when not found).
   private ListDictionary.DictionaryNode findNode(Object key, ListDictionary.DictionaryNode[] previous) {
      // A null key is rejected before any search, so null can never be stored as a key.
      if (key == null) {
         throw new ArgumentNullException("key", "Attempted lookup for a null key.");
      } else {
         ListDictionary.DictionaryNode node = this.head;
         ListDictionary.DictionaryNode prev = null;
         previous[0] = prev;
         if (this.comparer == null) {
            while(node != null && !key.equals(node.key)) {
               prev = node;
               node = node.next;
               previous[0] = prev;
            }
         } else {
            while(node != null && this.comparer.compare(key, node.key) != 0) {
               prev = node;
               node = node.next;
               previous[0] = prev;
            }
         }

         return node;
      }
   }

   /**
    * previous is null only when the list is empty, and then the node becomes the head; otherwise
    * it is linked after previous, which from set is always the tail.
    */
   private void addNode(Object key, Object value, ListDictionary.DictionaryNode previous) {
      if (previous == null) {
         this.head = new ListDictionary.DictionaryNode(key, value, this.head);
      } else {
         previous.next = new ListDictionary.DictionaryNode(key, value, previous.next);
      }

      ++this.count;
      ++this.version;
   }

   @Override
   public int size() {
      return this.count;
   }

   @Override
   public Object getSyncRoot() {
      return this;
   }

   @Override
   public void copyTo(ArrayUtils array, int index) {
      // Checks run in order: null array, negative index, index past the end, then room. With 3
      // entries and an array of length 5, index 2 fits, but index 3 leaves only 2 slots and
      // throws.
      if (array == null) {
         throw new ArgumentNullException("array", "Array cannot be null.");
      } else if (index < 0) {
         throw new ArgumentOutOfRangeException("index", "index is less than 0");
      } else if (index > array.getLength()) {
         throw new InvalidIndexException("index is too large");
      } else if (this.size() > array.getLength() - index) {
         throw new ArgumentException("Not enough room in the array");
      } else {
         Iterator iterator = this.iterator();

         while(iterator.hasNext()) {
            // Each slot receives a copy of the entry the enumerator builds, in list order.
            array.setValue(((DictionaryEntry)iterator.next()).copy(), index++);
         }

      }
   }

   public void set(Object key, Object value) {
      ListDictionary.DictionaryNode[] previous = new ListDictionary.DictionaryNode[]{null};
      ListDictionary.DictionaryNode node = this.findNode(key, previous);
      ListDictionary.DictionaryNode prev = previous[0];
      // An existing key keeps its node and position; only a missing key adds a node and bumps
      // count and version.
      if (node != null) {
         node.value = value;
      } else {
         this.addNode(key, value, prev);
      }

   }

   public Collection getValues() {
      return new ListDictionary.ListDictionaryCollection(this, false);
   }

   @Override
   public Enumerator iterator() {
      return new ListDictionary.ListDictionaryEnumerator(this);
   }

   /**
    * View over either the keys or the values of the owning dictionary; size and each new iterator
    * read the dictionary directly, so the view follows later changes.
    */
   static class ListDictionaryCollection implements Collection {
      private ListDictionary list;
      private boolean isKeys;

      public ListDictionaryCollection(ListDictionary list, boolean isKeys) {
         this.list = list;
         this.isKeys = isKeys;
      }

      @Override
      public int size() {
         return this.list.size();
      }

      @Override
      public Object getSyncRoot() {
         return this.list.getSyncRoot();
      }

      @Override
      public void copyTo(ArrayUtils array, int index) {
         // Uses the same argument checks as ListDictionary.copyTo, but stores raw keys or values
         // instead of entries.
         if (array == null) {
            throw new ArgumentNullException("array", "Array cannot be null.");
         } else if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "index is less than 0");
         } else if (index > array.getLength()) {
            throw new InvalidIndexException("index is too large");
         } else if (this.size() > array.getLength() - index) {
            throw new ArgumentException("Not enough room in the array");
         } else {
            Iterator iterator = this.iterator();

            while(iterator.hasNext()) {
               array.setValue(iterator.next(), index++);
            }

         }
      }

      @Override
      public NeighborIterator iterator() {
         return new ListDictionary.ListDictionaryCollection.ListDictionaryCollectionEnumerator(this.list.iterator(), this.isKeys);
      }

      /**
       * Adapts the dictionary enumerator: hasNext advances it, and next reads the key or value at
       * its current node without moving.
       */
      static class ListDictionaryCollectionEnumerator implements NeighborIterator {
         private Enumerator enumerator;
         private boolean isKeys;

         public ListDictionaryCollectionEnumerator(Enumerator enumerator, boolean isKeys) {
            this.enumerator = enumerator;
            this.isKeys = isKeys;
         }

         @Override
         public Object next() {
            return this.isKeys ? this.enumerator.currentKey() : this.enumerator.currentValue();
         }

         @Override
         public boolean hasNext() {
            return this.enumerator.hasNext();
         }

         @Override
         public void remove() {
            throw new OcrException();
         }
      }
   }

   /**
    * atStart means positioned before the first node, and current is the node last moved to; a null
    * current after a move means the end was reached.
    */
   static class ListDictionaryEnumerator implements Enumerator, NeighborIterator {
      private ListDictionary list;
      private boolean atStart;
      private ListDictionary.DictionaryNode current;
      private int version;

      public ListDictionaryEnumerator(ListDictionary list) {
         this.list = list;
         this.version = list.version;
         this.reset();
      }

      private void checkVersion() {
         // Any insertion after creation makes every checked call fail, reset included.
         if (this.version != this.list.version) {
            throw new NotImplementedException("The ListDictionary's contents changed after this enumerator was instantiated.");
         }
      }

      @Override
      public boolean hasNext() {
         this.checkVersion();
         // hasNext does the moving: each call steps one node, so calling it twice before next
         // skips an entry, and next must follow a true hasNext. Past the end, atStart is false and
         // current is null, so it keeps returning false.
         if (this.current == null && !this.atStart) {
            return false;
         } else {
            this.current = this.atStart ? this.list.head : this.current.next;
            this.atStart = false;
            return this.current != null;
         }
      }

      public void reset() {
         this.checkVersion();
         this.atStart = true;
         this.current = null;
      }

      @Override
      public Object next() {
         return this.entry();
      }

      private ListDictionary.DictionaryNode currentNode() {
         this.checkVersion();
         // Fails both before the first hasNext and after the end, since current is null in each
         // case.
         if (this.current == null) {
            throw new NotImplementedException("Enumerator is positioned before the collection's first element or after the last element.");
         } else {
            return this.current;
         }
      }

      @Override
      public DictionaryEntry entry() {
         Object key = this.currentNode().key;
         // Reads current directly because currentNode has just checked it.
         return new DictionaryEntry(key, this.current.value);
      }

      @Override
      public Object currentKey() {
         return this.currentNode().key;
      }

      @Override
      public Object currentValue() {
         return this.currentNode().value;
      }

      @Override
      public void remove() {
         throw new OcrException();
      }
   }

   /**
    * Key, value and link of one entry; the fields are public so the dictionary and its enumerators
    * edit them in place.
    */
   static class DictionaryNode {
      public Object key;
      public Object value;
      public ListDictionary.DictionaryNode next;

      public DictionaryNode(Object key, Object value, ListDictionary.DictionaryNode next) {
         this.key = key;
         this.value = value;
         this.next = next;
      }
   }
}
