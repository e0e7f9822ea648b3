/*
 * Last-in-first-out store backed by an array, with slot 0 at the bottom and top always one less
 * than count. push doubles the array when it is full. pop halves it once it is at most a quarter
 * full with more than 16 items left. grow never allocates fewer than 16 slots. Each push and pop
 * bumps a version that the enumerator checks; enumeration and copyTo run from top to bottom, while
 * toArray and contains run from bottom to top.
 */
package com.aspose.ocr.internal;

import java.util.Arrays;

public class Stack implements Collection, NeighborIterable, Copyable {
   private Object[] items;
   private int top = -1;
   private int count;
   private int capacity;
   private int version;

   private void grow(int newCapacity) {
      // Allocates the larger of newCapacity and 16, copies the first count items, and serves both
      // growing and shrinking. From an empty Stack(0), the first push calls grow(0) and gets 16
      // slots.
      int size = Math.max(newCapacity, 16);
      Object[] newItems = new Object[size];
      ArrayUtils.copy(ArrayUtils.wrap(this.items), 0, ArrayUtils.wrap(newItems), 0, this.count);
      this.capacity = size;
      this.items = newItems;
   }

   public Stack() {
      this.items = new Object[16];
      this.capacity = 16;
   }

   public Stack(Collection col) {
      // this(...) must be the first statement, so the size is chosen with a null guard and the
      // null check comes after. Items are then pushed in iteration order, which leaves the last
      // one on top.
      this(col == null ? 16 : col.size());
      if (col == null) {
         throw new ArgumentNullException("col");
      } else {
         for (Object item : col) {
            this.push(item);
         }
      }
   }

   public Stack(int initialCapacity) {
      if (initialCapacity < 0) {
         throw new ArgumentOutOfRangeException("initialCapacity");
      } else {
         this.capacity = initialCapacity;
         this.items = new Object[this.capacity];
      }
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
   public Object cloneObject() {
      // The new stack is filled from the wrapped backing array, then top and count are copied from
      // this stack, so only its first count slots hold live items.
      Stack result = new Stack(ArrayUtils.wrap(this.items));
      result.top = this.top;
      result.count = this.count;
      return result;
   }

   public boolean contains(Object value) {
      if (this.count == 0) {
         return false;
      } else {
         int i;
         // null is matched by identity and other values by equals, scanning from bottom to top.
         if (value == null) {
            for(i = 0; i < this.count; ++i) {
               if (this.items[i] == null) {
                  return true;
               }
            }
         } else {
            for(i = 0; i < this.count; ++i) {
               if (value.equals(this.items[i])) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   @Override
   public void copyTo(ArrayUtils array, int index) {
      if (array == null) {
         throw new ArgumentNullException("array");
      } else if (index < 0) {
         throw new ArgumentOutOfRangeException("index");
      } else if (array.getRank() <= 1 && (array.getLength() <= 0 || index < array.getLength()) && this.count <= array.getLength() - index) {
         // copies from the top of the stack downwards
         for(int i = this.top; i != -1; --i) {
            // Slot count-(i+1)+index puts the top first: bottom A, then B, then top C copied at
            // index 0 gives C, B, A, the order pop returns them.
            array.setValue(this.items[i], this.count - (i + 1) + index);
         }

      } else {
         throw new ArgumentException();
      }
   }

   @Override
   public NeighborIterator iterator() {
      return new Stack.StackEnumerator(this);
   }

   public Object peek() {
      // An empty stack (top -1) throws instead of returning null.
      if (this.top == -1) {
         throw new NotImplementedException();
      } else {
         return this.items[this.top];
      }
   }

   public Object pop() {
      if (this.top == -1) {
         throw new NotImplementedException();
      } else {
         ++this.version;
         Object value = this.items[this.top];
         // Clearing the slot drops the array's reference to the popped item.
         this.items[this.top] = null;
         --this.count;
         --this.top;
         // Shrinks to half: at capacity 128, a pop that leaves 32 items halves it to 64, but a
         // stack holding 16 or fewer never shrinks this way.
         if (this.count <= this.capacity / 4 && this.count > 16) {
            this.grow(this.capacity / 2);
         }

         return value;
      }
   }

   public void push(Object value) {
      ++this.version;
      // Doubles when full; a capacity of 0 becomes 16 through grow's minimum.
      if (this.capacity == this.count) {
         this.grow(this.capacity * 2);
      }

      ++this.count;
      ++this.top;
      this.items[this.top] = value;
   }

   public <T> T[] toArray(T[] array) {
      // Follows the Collection.toArray convention: an array that is too small is replaced by a new
      // one of the same runtime type. Otherwise items are copied from bottom to top, and the slot
      // after them is set to null.
      if (array.length < this.count) {
         Object[] copied = Arrays.copyOf(this.items, this.count, array.getClass());
         ArrayNormalizer.normalize(copied);
         return (T[])copied;
      } else {
         System.arraycopy(this.items, 0, array, 0, this.count);
         if (array.length > this.count) {
            array[this.count] = null;
         }

         ArrayNormalizer.normalize(array);
         return array;
      }
   }

   /**
    * Enumerates from the top down, the order pop would return.
    */
   static class StackEnumerator implements NeighborIterator, Copyable, Cloneable {
      private Stack stack;
      private int version;
      private int index;

      StackEnumerator(Stack stack) {
         this.stack = stack;
         this.version = stack.version;
         this.index = -2;
      }

      private StackEnumerator() {
      }

      @Override
      public Object cloneObject() {
         return this.copy();
      }

      @Override
      public Object next() {
         // next reads the slot that hasNext moved to and does not advance; it fails before the
         // first hasNext, after the end, or once the stack has changed.
         if (this.version == this.stack.version && this.index != -2 && this.index != -1 && this.index <= this.stack.count) {
            return this.stack.items[this.index];
         } else {
            throw new NotImplementedException();
         }
      }

      // index -2: not started, -1: finished
      @Override
      public boolean hasNext() {
         if (this.version != this.stack.version) {
            throw new NotImplementedException();
         } else {
            // Each call moves one step down: with 3 items the first call sets index 2, later calls
            // give 1 and then 0, and the fourth reaches -1 and returns false.
            switch(this.index) {
            case -2:
               this.index = this.stack.top;
               return this.index != -1;
            case -1:
               return false;
            default:
               --this.index;
               return this.index != -1;
            }
         }
      }

      @Override
      public void remove() {
         throw new NotImplementedException();
      }

      protected Object copy() {
         try {
            return this.clone();
         } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
         }
      }

      @Override
      protected Object clone() throws CloneNotSupportedException {
         // The copy shares the stack and takes the version and position, so it continues from the
         // same item independently.
         Stack.StackEnumerator result = new Stack.StackEnumerator();
         result.stack = this.stack;
         result.version = this.version;
         result.index = this.index;
         return result;
      }
   }
}
