/*
 * Stores Object keys and values in one open-addressed Bucket array probed by double hashing, and
 * exposes them through Map, cached key/value views and iterators. Each probe starts at hash %
 * length and moves by a step taken from the same hash. Insert sets the sign bit of each occupied
 * bucket it passes, and searches stop at the first bucket without that bit, so a removal leaves a
 * marker (the bucket array itself as key) wherever the bit is set. Growing and purging both
 * rebuild through rehash, which drops markers and bits. Writers raise the volatile modifying flag
 * and bump version around each change; lookup retries reads until both are steady, and iterators
 * fail once version moves.
 */
package com.aspose.ocr.internal;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ObjectHashtable implements ArrayCopyable, PixelFilter, Sequence, Copyable, Map
{
	/**
	 * Optional comparer; when null, hashing and equality use the key's own hashCode and equals.
	 */
	private EqualityComparer hashProvider;

	private Object lock = new Object();

	/**
	 * A slot is empty when its key is null, holds a deleted marker when its key is this very
	 * array, and is live otherwise.
	 */
	private Bucket[] buckets;

	/**
	 * Live entries only; deleted markers are not counted.
	 */
	private int count;

	/**
	 * Raised during each write so lookup re-reads a bucket instead of trusting a half-written one.
	 */
	private volatile boolean modifying;

	private ArrayCopyable keysView;

	/**
	 * 0.72 times the factor given to the constructor, so a factor of 1.0 lets the table fill to
	 * 72% before growing.
	 */
	private float loadFactor;

	/**
	 * Live count at which insert grows the table, set to loadFactor times the bucket count,
	 * truncated.
	 */
	private int threshold;

	/**
	 * Buckets that gained a collision bit since the last rehash. Once this exceeds threshold with
	 * more than 100 entries, insert rebuilds at the same size.
	 */
	private int collisionCount;

	private ArrayCopyable valuesView;

	/**
	 * Bumped by each change; lookup uses it to spot concurrent writes and iterators use it to
	 * fail.
	 */
	private volatile int version;

	private static final StringList memberNames = new StringList("LoadFactor", "HashSize", "KeyComparer", "Comparer", "HashCodeProvider", "Keys", "Values");


	public ObjectHashtable()
	{
		this(0, 1.0F);
	}

	public ObjectHashtable(int capacity, EqualityComparer comparer)
	{
		this(capacity, 1.0F, comparer);
	}

	public ObjectHashtable(int capacity, float factor)
	{
		if (capacity < 0)
		{
			throw new ArgumentOutOfRangeException("capacity", "Non-negative number required");
		}
		if ((factor < (float)0.1) || (factor > 1.0F) || Float.isNaN(factor))
		{
			throw new ArgumentOutOfRangeException("loadFactor", StringFormatter.format("Load factor needs to be between {0} and {1}", new Object[] { Double.valueOf(0.1D), Double.valueOf(1.0D) }));
		}
		this.loadFactor = ((float)(0.72F * factor));
		double rawSize = capacity / this.loadFactor;
		if (rawSize > 2147483647.0D)
		{
			throw new ArgumentException("Hashtable's capacity overflowed and went negative. Check load factor, capacity and the current size of the table");
		}

		// Sizes the array so capacity entries fit under the effective load factor, with a minimum
		// of 11. With the defaults, 11 buckets give threshold 7 (11 × 0.72 = 7.92, truncated), so
		// the eighth insert grows the table.
		int n = rawSize > 11.0D ? HashPrimes.getPrime((int)rawSize) : 11;
		this.buckets = newBuckets(n);
		this.threshold = ((int)(n * this.loadFactor));
		this.modifying = false;
	}

	public ObjectHashtable(int capacity, float factor, EqualityComparer comparer)
	{
		this(capacity, factor);
		this.hashProvider = comparer;
	}

	public void clear()
	{
		// An already empty table returns here, which also leaves any deleted markers and collision
		// bits from earlier removals in place.
		if (this.count == 0)
		{
			return;
		}
		this.modifying = true;
		// Buckets are reset rather than replaced, and collision bits are wiped too, so later
		// probes stop at once.
		for (int i = 0; i < this.buckets.length; i++)
		{
			(this.buckets[i]).hash = 0;
			(this.buckets[i]).key = null;
			(this.buckets[i]).value = null;
		}

		this.count = 0;
		this.collisionCount = 0;
		incrementVersion();
		this.modifying = false;
	}

	/**
	 * Builds a table sized for the live count with the same comparer and reinserts each live
	 * entry, so markers and collision bits are not carried over. The copy's version starts from
	 * this one's and then rises once per reinsert.
	 */
	public Object copy()
	{
		Bucket[] bcs1 = this.buckets;

		ObjectHashtable result = new ObjectHashtable(this.count, this.hashProvider);
		result.version = this.version;
		result.loadFactor = this.loadFactor;
		result.count = 0;
		Object key;
		int i = this.buckets.length;
		while (i > 0)
		{
			i--;
			key = bcs1[i].key;
			if ((key != null) && (key != this.buckets))
			{
				result.storeEntry(key, bcs1[i].value);
			}
		}
		return result;
	}

	/**
	 * Throws ArgumentNullException for a null key. Otherwise it walks the key's probe chain for at
	 * most one pass over the array.
	 */
	public boolean containsKey(Object key)
	{
		long seed = 0;
		long step = 0;
		Bucket bucket = new Bucket();
		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		Bucket[] bcs1 = this.buckets;
		long[] hashHolder = { seed };
		long[] hopHolder = { step };
		long keyHash = computeHash(key, this.buckets.length, hashHolder, hopHolder);
		seed = hashHolder[0];
		step = hopHolder[0];
		int i = 0;
		int j = (int)((seed & 0xFFFFFFFF) % this.buckets.length);
		do
		{
			bcs1[j].copyInto(bucket);
			if (bucket.key == null)
			{
				return false;
			}
			// Deleted markers never match, because keysEqual rejects the marker key.
			if (((bucket.hash & 0x7FFFFFFF) == (keyHash & 0xFFFFFFFF)) && (keysEqual(bucket.key, key)))
			{
				return true;
			}
			j = (int)((j + (step & 0xFFFFFFFF)) % this.buckets.length);
			// A bucket without the collision bit was never passed by an insert, so the key cannot
			// lie further along.
			if (bucket.hash >= 0) {
				break;
			}
			i++;
		}
		while (i < this.buckets.length);
		return false;
	}

	/**
	 * Scans every bucket rather than a probe chain. Empty and deleted slots also hold null values,
	 * so a null value only matches a bucket whose key is live. Non-null values are compared with
	 * equals on the stored value.
	 */
	public boolean containsValue(Object value)
	{
		int i;
		if (value == null)
		{
			i = this.buckets.length; while (--i >= 0){
				if ((this.buckets[i].key != null) && (this.buckets[i].key != this.buckets) && (this.buckets[i].value == null))
				{
					return true;
				}
			}
		}
		else
		{
			i = this.buckets.length; while (--i >= 0){
				Object bucketValue = this.buckets[i].value;
				if ((bucketValue != null) && (bucketValue.equals(value)))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Writes live entries from the highest bucket index down, the same order the enumerators use.
	 * Room is checked in copyTo, not here.
	 */
	private void copyEntriesTo(ArrayWrapper array, int arrayIndex)
	{
		Bucket[] bcs1 = this.buckets;
		int i = this.buckets.length; while (--i >= 0)
		{
			Object key = bcs1[i].key;
			if ((key != null) && (key != this.buckets))
			{
				array.setItemAt(new KeyValueEntry(key, bcs1[i].value).copy(), arrayIndex++);
			}
		}
	}

	void copyKeysTo(ArrayWrapper array, int arrayIndex)
	{
		Bucket[] bcs1 = this.buckets;
		int i = this.buckets.length; while (--i >= 0)
		{
			Object key = bcs1[i].key;
			if ((key != null) && (key != this.buckets))
			{
				array.setItemAt(key, arrayIndex++);
			}
		}
	}

	/**
	 * A null array, a multi-dimensional array, a negative index, or fewer than count free slots
	 * after arrayIndex each throw before anything is written.
	 */
	public void copyTo(ArrayWrapper array, int arrayIndex)
	{
		if (array == null)
		{
			throw new ArgumentNullException("array", "Array cannot be null");
		}
		if (array.getRank() != 1)
		{
			throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
		}
		if (arrayIndex < 0)
		{
			throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
		}
		if (array.getLength() - arrayIndex < this.count)
		{
			throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
		}
		copyEntriesTo(array, arrayIndex);
	}

	void copyValuesTo(ArrayWrapper array, int arrayIndex)
	{
		Bucket[] bcs1 = this.buckets;
		int i = this.buckets.length; while (--i >= 0){
			Object key = bcs1[i].key;
			if ((key != null) && (key != this.buckets))
			{
				array.setItemAt(bcs1[i].value, arrayIndex++);
			}
		}
	}

	/**
	 * The new size comes from HashPrimes for twice the current bucket count; the rebuild also
	 * drops deleted markers.
	 */
	private void grow()
	{
		rehash(HashPrimes.getPrime(this.buckets.length * 2));
	}

	public IHashIterator entryIterator()
	{
		return new HashEnumerator(this, 3);
	}

	protected int hashOf(Object key)
	{
		if (this.hashProvider != null)
		{
			return this.hashProvider.getHashCode(key);
		}
		return key.hashCode();
	}

	/**
	 * hashHolder[0] receives the non-negative key hash and hopHolder[0] the probe step; the hash is
	 * also returned. Callers pass the hash holder first and the hop holder second.
	 */
	private long computeHash(Object key, int length, long[] hashHolder, long[] hopHolder)
	{
		long l = hashOf(key) & 0x7FFFFFFF;
		hashHolder[0] = l;

		// The step is 1 + ((hash >>> 5) + 1) % (length - 1), which lies between 1 and length - 1,
		// so probing never stalls and, with a prime length, reaches every slot. Example: hash 100
		// with 11 buckets starts at 100 % 11 = 1 with step 1 + (3 + 1) % 10 = 5, probing 1, 6, 0,
		// 5, 10 and so on.
		hopHolder[0] = (1L + (UnsignedBits.unsignedShiftRight((int)hashHolder[0], 5) + 1L) % (length - 1));
		return l;
	}

	/**
	 * Adds or replaces the entry for key. Before probing, it grows a table that has reached
	 * threshold, or purges one with many collision bits. It then walks the whole probe chain to
	 * rule out a duplicate, remembering the first deleted marker that still carries a collision
	 * bit as a slot to reuse.
	 */
	private void insert(Object key, Object value, boolean throwWhenExists)
	{
		long seed = 0;
		long step = 0;
		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		if (this.count >= this.threshold)
		{
			grow();
		}
		else if ((this.collisionCount > this.threshold) && (this.count > 100))
		{
			purgeDeleted();
		}
		long hashHolder[] = { seed };
		long hopHolder[] = { step };
		long keyHash = computeHash(key, this.buckets.length, hashHolder, hopHolder);
		seed = hashHolder[0];
		step = hopHolder[0];
		int i = 0;
		int j = -1;

		int k = (int)((seed & 0xFFFFFFFF) % this.buckets.length);
		do
		{
			if ((j == -1) && ((this.buckets[k].key == this.buckets)) && (this.buckets[k].hash < 0))
			{
				j = k;
			}
			// Reaching an empty slot proves the key is absent, so the entry goes into the
			// remembered deleted slot if there is one, keeping the chain short. OR-ing the hash
			// keeps any collision bit the reused slot holds, which other chains still need.
			if (((this.buckets[k].key == null) || ((this.buckets[k].key == this.buckets) && ((this.buckets[k].hash & 0x80000000) == 0L))))
			{
				if (j != -1)
				{
					k = j;
				}
				this.modifying = true;
				this.buckets[k].value = value;
				this.buckets[k].key = key;
				this.buckets[k].hash |= (int)(keyHash & 0xFFFFFFFF);
				this.count += 1;
				incrementVersion();
				this.modifying = false;
				return;
			}
			if (((this.buckets[k].hash & 0x7FFFFFFF) == (keyHash & 0xFFFFFFFF)) && (keysEqual(this.buckets[k].key, key)))
			{
				// With throwWhenExists false only the value changes, so count stays the same.
				if (throwWhenExists)
				{
					throw new ArgumentException(StringFormatter.format("Item has already been added. Key in dictionary: '{0}'  Key being added: '{1}'", new Object[] { this.buckets[k].key, key }));
				}
				this.modifying = true;
				this.buckets[k].value = value;
				incrementVersion();
				this.modifying = false;
				return;
			}
			// Marks occupied buckets passed on the way so later searches keep probing. Once a
			// reusable slot is known, the entry will land before these buckets, so they are left
			// unmarked.
			if ((j == -1) && (this.buckets[k].hash >= 0))
			{
				(this.buckets[k]).hash |= -1L << 31;
				this.collisionCount += 1;
			}
			k = (int)((k + (step & 0xFFFFFFFF)) % this.buckets.length);
			i++;
		} while (i < this.buckets.length);
		// A full pass with no empty slot can still succeed through a remembered deleted slot.
		if (j == -1)
		{
			throw new InvalidOperationException("Hashtable insert failed. Load factor too high.");
		}
		this.modifying = true;
		this.buckets[j].value = value;
		this.buckets[j].key = key;
		this.buckets[j].hash |= (int)(keyHash & 0xFFFFFFFF);
		this.count += 1;
		incrementVersion();
		this.modifying = false;
	}

	/**
	 * Callers pass the stored key first; the marker check makes a deleted slot never equal any
	 * key.
	 */
	protected boolean keysEqual(Object item1, Object item2)
	{
		if (ObjectHelper.referenceEquals(this.buckets, item1))
		{
			return false;
		}
		if (this.hashProvider != null)
		{
			return this.hashProvider.areEqual(item1, item2);
		}
		return (item1 != null) && (item1.equals(item2));
	}

	/**
	 * Called only by rehash on a fresh array without markers, so it follows the chain to the first
	 * empty slot and marks the buckets it passes. hashcode must be non-negative, and OR-ing keeps
	 * any collision bit already on the target slot.
	 */
	private void placeEntry(Bucket[] newBuckets, Object key, Object value, int hashcode)
	{
		long seed = hashcode;
		long step = 1L + (UnsignedBits.unsignedShiftRight((int)seed, 5) + 1L) % (newBuckets.length - 1);
		int i = (int)((seed & 0xFFFFFFFF) % newBuckets.length);
		while ((newBuckets[i].key != null) && (newBuckets[i].key != this.buckets))
		{
			if (newBuckets[i].hash >= 0)
			{
				Bucket bc1;
				(bc1 = newBuckets[i]).hash |= -1L << 31;
				this.collisionCount += 1;
			}
			i = (int)((i + (step & 0xFFFFFFFF)) % newBuckets.length);
		}

		newBuckets[i].value = value;
		newBuckets[i].key = key;
		Bucket bc2;
		(bc2 = newBuckets[i]).hash |= hashcode;
	}

	private void purgeDeleted()
	{
		rehash(this.buckets.length);
	}

	/**
	 * Moves only live entries into a new array and counts collisions from zero, so markers and
	 * stale bits disappear. The array and threshold are swapped only after the new array is
	 * filled.
	 */
	private void rehash(int newsize)
	{
		this.collisionCount = 0;
		Bucket[] bcs1 = newBuckets(newsize);

		for (int i = 0; i < this.buckets.length; i++)
		{
			Bucket bc2 = this.buckets[i].copy();
			if ((bc2.key == null) || (bc2.key == this.buckets))
			{
				continue;
			}
			placeEntry(bcs1, bc2.key, bc2.value, bc2.hash & 0x7FFFFFFF);
		}

		this.modifying = true;
		this.buckets = bcs1;
		this.threshold = ((int)(this.loadFactor * newsize));
		incrementVersion();
		this.modifying = false;
	}

	/**
	 * Follows the same chain as containsKey; an absent key returns with nothing changed.
	 */
	public void removeKey(Object key)
	{
		long seed = 0;
		long step = 0;

		Bucket bucket = new Bucket();

		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		long[] hashHolder = { seed };
		long[] hopHolder = { step };
		long keyHash = computeHash(key, this.buckets.length, hashHolder, hopHolder);
		seed = hashHolder[0];
		step = hopHolder[0];
		int i = 0;
		int j = (int)((seed & 0xFFFFFFFF) % this.buckets.length);
		do
		{
			this.buckets[j].copyInto(bucket);
			if (((bucket.hash & 0x7FFFFFFF) == (keyHash & 0xFFFFFFFF)) && (keysEqual(bucket.key, key)))
			{
				this.modifying = true;
				(this.buckets[j]).hash &= ((long)(1 << 31));
				if ((this.buckets[j]).hash != 0L)
				{
					(this.buckets[j]).key = this.buckets;
				}
				else
				{
					(this.buckets[j]).key = null;
				}
				(this.buckets[j]).value = null;
				this.count -= 1;
				incrementVersion();
				this.modifying = false;
				return;
			}
			j = (int)((j + (step & 0xFFFFFFFF)) % this.buckets.length);
			if (bucket.hash >= 0)
			{
				break;
			}
			i++;
		}
		while (i < this.buckets.length);
	}

	/**
	 * The result has exactly count slots, filled in reverse bucket order, so count must match the
	 * live buckets.
	 */
	KeyValuePair[] snapshotPairs()
	{
		KeyValuePair[] pairs = new KeyValuePair[this.count];
		int index = 0;
		Bucket[] bcs1 = this.buckets;
		int i = this.buckets.length; while (--i >= 0){
			Object key = bcs1[i].key;
			if ((key != null) && (key != this.buckets))
			{
				pairs[(index++)] = new KeyValuePair(key, bcs1[i].value);
			}
		}
		return pairs;
	}

	private void incrementVersion()
	{
		this.version += 1;
	}

	private Bucket[] newBuckets(int newsize)
	{
		Bucket[] bcs1 = new Bucket[newsize];
		for (int i = 0; i < bcs1.length; i++)
		{
			bcs1[i] = new Bucket();
		}
		return bcs1;
	}

	public int size()
	{
		return this.count;
	}

	/**
	 * Holds one reference to the bucket array so a rehash that swaps it cannot redirect the walk,
	 * and it tests each bucket through a local copy.
	 */
	public Object lookup(Object key)
	{
		long seed = 0;
		long step = 0;
		Bucket bucket = new Bucket();
		if (key == null)
		{
			throw new ArgumentNullException("key", "Key cannot be null");
		}
		Bucket[] bcs1 = this.buckets;
		long[] hashHolder = { seed };
		long[] hopHolder = { step };
		long keyHash = computeHash(key, bcs1.length, hashHolder, hopHolder);
		seed = hashHolder[0];
		step = hopHolder[0];
		int i = 0;
		int j = (int)((seed & 0xFFFFFFFF) % bcs1.length);
		do
		{
			int k = 0;
			int m;
			// re-read the bucket until no writer changed the table meanwhile
			do
			{
				m = this.version;
				bcs1[j].copyInto(bucket);
				k++;
				// Every eighth retry pauses with ThreadContext.sleep(1) instead of spinning.
				if (k % 8 == 0)
				{
					ThreadContext.sleep(1);
				}
			} while ((this.modifying) || (m != this.version));
			if (bucket.key == null)
			{
				return null;
			}
			if (((bucket.hash & 0x7FFFFFFF) == (keyHash & 0xFFFFFFFF)) && (keysEqual(bucket.key, key)))
			{
				return bucket.value;
			}
			j = (int)((j + (step & 0xFFFFFFFF)) % bcs1.length);
			if (bucket.hash >= 0)
			{
				break;
			}
			i++;
		}
		while (i < bcs1.length);
		return null;
	}

	public void storeEntry(Object key, Object value)
	{
		insert(key, value, false);
	}

	/**
	 * Created once and cached; it reads the live table on each copy or iteration instead of taking
	 * a snapshot.
	 */
	public ArrayCopyable keys()
	{
		if (this.keysView == null)
		{
			this.keysView = new KeyCollection(this);
		}
		return this.keysView;
	}

	public ArrayCopyable values2()
	{
		if (this.valuesView == null)
		{
			this.valuesView = new ValueCollection(this);
		}
		return this.valuesView;
	}

	static class ValueCollection implements ArrayCopyable, Sequence
	{
		private ObjectHashtable owner;

		ValueCollection(ObjectHashtable hashtable)
		{
			this.owner = hashtable;
		}


		public void copyTo(ArrayWrapper array, int arrayIndex)
		{
			if (array == null)
			{
				throw new ArgumentNullException("array", "Array cannot be null");
			}
			if (array.getRank() != 1)
			{
				throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
			}
			if (arrayIndex < 0)
			{
				throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
			}
			if (array.getLength() - arrayIndex < this.owner.size())
			{
				throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
			}
			this.owner.copyValuesTo(array, arrayIndex);
		}

		/**
		 * Mode 2 makes the enumerator yield values.
		 */
		public ElementList valueIterator()
		{
			return new HashEnumerator(this.owner, 2);
		}


		public Iterator iterator()
		{
			return valueIterator();
		}
	}

	static class KeyCollection implements ArrayCopyable, Sequence
	{
		private ObjectHashtable owner;

		KeyCollection(ObjectHashtable hashtable)
		{
			this.owner = hashtable;
		}

		public void copyTo(ArrayWrapper array, int arrayIndex)
		{
			if (array == null)
			{
				throw new ArgumentNullException("array", "Array cannot be null");
			}
			if (array.getRank() != 1)
			{
				throw new ArgumentException("Only single dimensional arrays are supported for the requested action");
			}
			if (arrayIndex < 0)
			{
				throw new ArgumentOutOfRangeException("arrayIndex", "Non-negative number required");
			}
			if (array.getLength() - arrayIndex < this.owner.size())
			{
				throw new ArgumentException("Destination array is not long enough to copy all the items in the collection. Check array index and length");
			}
			this.owner.copyKeysTo(array, arrayIndex);
		}

		public ElementList keyIterator()
		{
			return new HashEnumerator(this.owner, 1);
		}
		
		public Iterator iterator()
		{
			return keyIterator();
		}
	}

	/**
	 * Walks buckets from the highest index down. hasNext both advances and loads the element, and
	 * next only returns it, so next must follow a true hasNext, and two next calls in a row return
	 * the same element. Any change to the table after creation makes hasNext throw.
	 */
	static class HashEnumerator implements IHashIterator, ElementList
	{
		private int bucketIndex;
		private boolean hasCurrent;
		private Object currentKey;
		private Object currentValue;
		private int mode;
		private ObjectHashtable owner;
		private int expectedVersion;

		/**
		 * Mode 1 yields keys, 2 values, and any other mode KeyValueEntry pairs.
		 */
		HashEnumerator(ObjectHashtable hashtable, int mode)
		{
			this.owner = hashtable;
			this.bucketIndex = hashtable.buckets.length;
			this.expectedVersion = hashtable.version;
			this.hasCurrent = false;
			this.mode = mode;
		}


		public boolean hasNext()
		{
			if (this.expectedVersion != this.owner.version)
			{
				throw new InvalidOperationException("Collection was modified; enumeration operation may not execute");
			}
			while (this.bucketIndex > 0)
			{
				this.bucketIndex -= 1;
				Object key = this.owner.buckets[this.bucketIndex].key;
				if ((key != null) && (key != this.owner.buckets))
				{
					this.currentKey = key;
					this.currentValue = this.owner.buckets[this.bucketIndex].value;
					this.hasCurrent = true;
					return true;
				}
			}
			this.hasCurrent = false;
			return false;
		}


		public Object next()
		{
			if (!this.hasCurrent)
			{
				throw new InvalidOperationException("Enumeration has either not started or has already finished");
			}
			if (this.mode == 1)
			{
				return this.currentKey;
			}
			if (this.mode == 2)
			{
				return this.currentValue;
			}
			return new KeyValueEntry(this.currentKey, this.currentValue);
		}


		public void remove()
		{
			throw new NotSupportedException();
		}
	}

	static class KeyValuePair
	{
		private Object key;
		private Object value;

		public KeyValuePair(Object key, Object value)
		{
			this.value = value;
			this.key = key;
		}

		public Object getKey()
		{
			return this.key;
		}

		public Object getValue()
		{
			return this.value;
		}
	}

	static class Bucket extends CloneableObject
	{
		public Object key;
		public Object value;
		/**
		 * The low 31 bits hold the key's non-negative hash; the sign bit is the collision mark
		 * that tells searches to keep probing.
		 */
		public int hash;

		public Bucket()
		{
		}

		public void copyInto(Bucket bcuk)
		{
			bcuk.key = this.key;
			bcuk.value = this.value;
			bcuk.hash = this.hash;
		}

		public Bucket copy()
		{
			Bucket result = new Bucket();
			copyInto(result);
			return result;
		}

		public Object clone()
		{
			return copy();
		}

		private boolean equalsEntry(Bucket other)
		{
			return
				(ObjectHelper.valueEquals(other.key, this.key)) &&
				(ObjectHelper.valueEquals(other.value, this.value)) &&
				(other.hash == this.hash);
		}

		/**
		 * Equal buckets share key, value and the whole hash field, collision bit included.
		 */
		public boolean equals(Object obj)
		{
			assert (obj != null);
			if (ObjectHelper.referenceEquals(null, obj))
			{
				return false;
			}
			if (ObjectHelper.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof Bucket))
			{
				return false;
			}
			return equalsEntry((Bucket)obj);
		}


		public int hashCode()
		{
			int result = this.key != null ? this.key.hashCode() : 0;
			result = 31 * result + (this.value != null ? this.value.hashCode() : 0);
			result = 31 * result + this.hash;
			return result;
		}


		public Object Clone()
		{
			return copy();
		}


		public void CloneTo(Object clone)
		{
			copyInto((Bucket)clone);
		}
	}

	/**
	 * Read-only Set over a fixed array, backing the results of keySet, values and entrySet. It
	 * holds a copy, so later table changes do not show, and each mutator throws
	 * NotSupportedException.
	 */
	class KeySet implements Set
	{
		private ArrayWrapper items;

		KeySet(ArrayWrapper objects)
		{
			this.items = objects;
		}

		public int size()
		{
			return this.items.count();
		}

		public boolean isEmpty()
		{
			return this.items.count() == 0;
		}

		public boolean contains(Object o)
		{
			return this.items.contains(o);
		}

		public Iterator iterator()
		{
			return this.items.getEnumerator();
		}


		public Object[] toArray()
		{
			Object[] objs = new Object[size()];
			ArrayWrapper wrapper = ArrayWrapper.wrap(objs);
			this.items.copyTo(wrapper, 0);
			return objs;
		}


		public boolean add(Object e)
		{
			throw new NotSupportedException("Collection is read only");
		}


		public boolean remove(Object o)
		{
			throw new NotSupportedException("Collection is read only");
		}


		public boolean containsAll(Collection c)
		{
			Iterator i = c.iterator();
			while (i.hasNext())
			{
				if (!contains(i.next()))
				{
					return false;
				}
			}
			return true;
		}


		public boolean addAll(Collection c)
		{
			throw new NotSupportedException("Collection is read only");
		}


		public boolean retainAll(Collection c)
		{
			throw new NotSupportedException("Collection is read only");
		}


		public boolean removeAll(Collection c)
		{
			throw new NotSupportedException("Collection is read only");
		}


		public void clear()
		{
			throw new NotSupportedException("Collection is read only");
		}


		/**
		 * A too-small array is replaced by a new one of the same component type and exact size;
		 * otherwise items are copied into the given array from index 0.
		 */
		public Object[] toArray(Object[] objects)
		{
			if (objects.length < size())
			{
				objects = (Object[])java.lang.reflect.Array.newInstance(objects.getClass().getComponentType(), size());
			}
			ArrayWrapper wrapper = ArrayWrapper.wrap(objects);
			this.items.copyTo(wrapper, 0);
			return objects;
		}
	}

	public boolean isEmpty()
	{
		return size() == 0;
	}

	public Object get(Object key)
	{
		return lookup(key);
	}


	/**
	 * Returns the previous value, or null; null also comes back when the key mapped to null. The
	 * lookup and the store each probe the table.
	 */
	public Object put(Object key, Object value)
	{
		Object old = lookup(key);
		storeEntry(key, value);
		return old;
	}


	/**
	 * Returns the previous value; removing an absent key changes nothing and returns null.
	 */
	public Object remove(Object key)
	{
		Object old = lookup(key);
		removeKey(key);
		return old;
	}


	public void putAll(Map map)
	{
		// Each value is read back through map.get on the source map.
		Iterator i = map.keySet().iterator();
		while (i.hasNext())
		{
			Object key = i.next();
			put(key, map.get(key));
		}
	}


	/**
	 * A snapshot of the keys, unlike the live keys() view.
	 */
	public Set keySet()
	{
		ArrayWrapper keys = ArrayWrapper.wrap(new Object[size()]);
		keys().copyTo(keys, 0);
		return new KeySet(keys);
	}

	public Collection values()
	{
		ArrayWrapper keys = ArrayWrapper.wrap(new Object[size()]);
		values2().copyTo(keys, 0);
		return new KeySet(keys);
	}


	/**
	 * The entries are copies in SimpleEntry objects, so setValue on them does not reach the table.
	 */
	public Set entrySet()
	{
		KeyValuePair[] entries = snapshotPairs();
		Map.Entry[] entrieObjects = new Map.Entry[entries.length];
		for (int i = 0; i < entrieObjects.length; i++)
		{
			entrieObjects[i] = new AbstractMap.SimpleEntry(entries[i].getKey(), entries[i].getValue());
		}
		return new KeySet(ArrayWrapper.wrap(entrieObjects));
	}

	public Iterator iterator()
	{
		return entryIterator();
	}
}
