/*
 * Wraps a plain Java array (one-dimensional, rectangular nested or jagged) behind a uniform
 * indexed, fixed-size collection API, with static helpers to copy, clear, reverse, search and
 * sort. A wrapper is built once from the array: ArrayInfo walks the array's class and first
 * elements to record rank, element type, per-dimension upper bounds and total count, and an
 * ArrayAccessor for the element type does the element reads and writes. Elements are addressed by
 * a flat zero-based index, which MultiDimArray splits into row-major per-dimension indices.
 * Enumerators walk a flat range and can overwrite the current element. The static helpers validate
 * ranges first. They then work on the raw Object[] or use System.arraycopy where they can, and
 * otherwise fall back to per-element getValue and setValue.
 */
package com.aspose.ocr.internal;

import java.lang.reflect.Array;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Subclasses supply the wrapped array, its shape, an element accessor and an enumerator factory;
 * because the constructor is private, only classes nested here can extend it.
 */
public abstract class ArrayWrapper implements ArrayCopyable, Sequence, SizedCollection, Copyable {
    /**
     * Returns the wrapped Java array object itself; unwrap hands this out, so writes made through
     * it are seen by the wrapper.
     */
    protected abstract Object getArray();

    /**
     * Shape metadata computed once at construction; rank, element type, per-dimension upper bounds
     * and total count used by every bounds check come from here.
     */
    protected abstract ArrayInfo getInfo();

    /**
     * Reads and writes single elements of the innermost arrays, chosen for the element type.
     */
    protected abstract ArrayAccessor getAccessor();

    /**
     * Creates an enumerator over length elements starting at the zero-based flat position offset;
     * its cursor moves only when hasNext is called.
     */
    protected abstract WritableEnumerator createEnumerator(int offset, int length);

    // region Construction

    private ArrayWrapper() {
    }

    /**
     * Treats the array as one-dimensional; a null array gives a null wrapper instead of an
     * exception.
     */
    public static ArrayWrapper wrap(Object array) {
        return create(array, 1, false);
    }

    /**
     * rank says how many nesting levels count as dimensions; with jagged set, ArrayInfo stops at
     * that depth so deeper arrays become the element type.
     */
    public static ArrayWrapper wrapRanked(Object array, int rank, boolean jagged) {
        return create(array, rank, jagged);
    }

    /**
     * Rank 1 gives a SingleDimArray and any higher rank a MultiDimArray; a rank below 1 is
     * rejected before ArrayInfo inspects the array.
     */
    private static ArrayBase create(Object array, int rank, boolean jagged) {
        if (array == null)
            return null;
        if (rank < 1)
            throw new ArgumentException("Incorrect dimension of array", "rank");
        switch (rank) {
        case 1:
            return new SingleDimArray(array, jagged);
        default:
            return new MultiDimArray(array, rank, jagged);
        }
    }

    /**
     * Unlike wrap, a null argument here throws rather than returning null.
     */
    public static Object unwrap(ArrayWrapper array) {
        if (array == null)
            throw new ArgumentNullException("array is null");
        return array.getArray();
    }

    // endregion

    public static <T> IndexedList<T> asList(T[] array) {
        ArrayWrapper wrapper = wrap(array);
        // wrap returns null only for a null array, and that null is passed on as the list.
        if (wrapper == null)
            return null;
        return toList(wrapper);
    }

    /**
     * The returned list is a live view: reads and writes go straight to the wrapped array, and its
     * size never changes.
     */
    public static <T> IndexedList<T> toList(ArrayWrapper array) {
        return new ListAdapter<T>(array);
    }

    /**
     * Adapts a wrapper to IndexedList; structural changes throw NotSupportedException, and indices
     * go unchanged to get_Item and set_Item, so they are zero-based.
     */
    static class ListAdapter<T> implements IndexedList<T> {
        private ArrayWrapper list;

        private ListAdapter(ArrayWrapper list) {
            this.list = list;
        }

        @Override
        public int indexOf3(T item) {
            return list.indexOf(item);
        }

        @Override
        public T get(int index) {
            // Unchecked cast; with erased generics an element of another type fails only where the
            // caller uses it as T.
            return (T) list.get_Item(index);
        }

        @Override
        public T set(int index, T item) {
            // The previous value is read before the write so it can be returned.
            T old = get(index);
            list.set_Item(index, item);
            return old;
        }

        @Override
        public int size() {
            // Total element count over all dimensions, not just the first.
            return list.getLength();
        }

        @Override
        public boolean add(T element) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void clear() {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public boolean contains2(T item) {
            return list.contains(item);
        }

        @Override
        public void copyTo2(T[] array, int arrayIndex) {
            // Wraps the destination and copies the whole array to it from arrayIndex, with
            // copyTo's bounds and rank checks.
            list.copyTo(ArrayWrapper.wrap(array), arrayIndex);
        }

        @Override
        public boolean remove2(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Iterator over the wrapped array; each instance takes its own enumerator when it is
         * constructed, so separate iterators never share a cursor.
         */
        class AdapterIterator<T> implements TypedValueList<T> {
            ElementList enumerator = list.getEnumerator();

            private AdapterIterator() {
            }

            /**
             * The enumerators defined in this class move only in hasNext, so each next must follow
             * exactly one hasNext; calling next twice returns the same element.
             */
            @Override
            public T next() {
                //noinspection unchecked
                return (T) enumerator.next();
            }

            @Override
            public void remove() {
                // The enumerators defined in this class reject removal with NotSupportedException.
                enumerator.remove();
            }

            @Override
            public boolean hasNext() {
                return enumerator.hasNext();
            }

            /**
             * Nothing to release; the iterator holds only an enumerator over the live array.
             */
            @Override
            public void dispose() {
            }
        }

        /**
         * Each call starts a fresh pass from the first element.
         */
        public TypedValueList<T> createIterator() {
            return new AdapterIterator<T>();
        }

        @Override
        public Iterator iterator() {
            return createIterator();
        }
    }

    /**
     * index is given in the array's lower-bound terms and turned into a zero-based offset; each
     * element in the range is then overwritten with RuntimeTypes.defaultValue of the element type.
     */
    public static void clear(ArrayWrapper array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }
        int lbound = array.getLowerBound(0);
        if (index < lbound) {
            throw new IndexOutOfRangeException("index < lower bound");
        }
        index -= lbound;
        // This subtraction form cannot overflow for a non-negative length, unlike index + length.
        // E.g. size 10 and index 7: length 3 passes (7 > 7 is false), length 4 fails (7 > 6).
        if (index > array.getLength() - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }
        // The enumerator starts one before offset index, so the loop's hasNext both advances the
        // cursor and bounds the walk, and set writes the slot it points at.
        WritableEnumerator accessor = array.createEnumerator(index, length);
        Class eltype = array.getInfo().elementType;
        while (accessor.hasNext()) {
            // The default is fetched again for every element rather than reused.
            accessor.set(RuntimeTypes.defaultValue(eltype));
        }
    }

    @Override
    public Object copy() {
        if (getRank() > 1) {
            throw new NotImplementedException();
        }
        ArrayInfo info = getInfo();
        // total is the whole element count, which for rank 1 equals the length.
        ArrayWrapper target = newArray(RuntimeType.of(info.elementType), (int)info.total);
        copyTo(target, 0);
        return target;
    }

    /**
     * Copies length elements from the start of each array; both starts come from getLowerBound(0),
     * which is always 0.
     */
    public static void copy(ArrayWrapper sourceArray, ArrayWrapper destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copyRange(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0),
                  length);
    }

    /**
     * Indices are zero-based positions in the flat element sequence. After validation it tries
     * System.arraycopy; otherwise it copies element by element, through a temporary buffer when
     * both wrappers share one Java array and the ranges overlap.
     */
    public static void copyRange(ArrayWrapper sourceArray, int sourceIndex, ArrayWrapper destinationArray,
                                 int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        // Subtraction form again avoids overflow: with 8 elements, sourceIndex 5 and length 3 pass
        // (5 > 5 is false) while length 4 fails.
        if (sourceIndex > sourceArray.getLength() - length)
            throw new ArgumentException("length");
        if (destinationIndex > destinationArray.getLength() - length)
            throw new ArgumentException(StringFormatter.concat(new String[]{"Destination array was not long enough. Check ",
                                             "destIndex and length, and the array's lower bounds"}), StringFormatter.EMPTY);

        // Ranks are compared only after the length checks, so a length error is reported first.
        if (sourceArray.getRank() != destinationArray.getRank())
            throw new RankException("Arrays must be of same size.");

        Class sourceElementType = sourceArray.getInfo().elementType;
        Class destinationElementType = destinationArray.getInfo().elementType;

        // Elements of a CloneableObject type are copied as clones instead of shared references, so
        // they always take the per-element path.
        boolean cloneable = CloneableObject.class.isAssignableFrom(sourceElementType);
        if (!cloneable) {
            // The fast path is tried only for one-dimensional arrays, where the flat index is the
            // same Java array index that System.arraycopy uses.
            if (sourceArray.getRank() == 1) {
                if (tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
                    return;
            }
        }

        // Identity of the underlying Java arrays, not of the wrappers, decides whether the two
        // ranges can overlap.
        boolean potentialOverlap = ObjectHelper.referenceEquals(unwrap(sourceArray), unwrap(destinationArray));
        // Overlapping ranges go through a temporary array so no source element is overwritten
        // before it is read; clones are made on the first pass only, so each element is cloned
        // once.
        if (potentialOverlap && overlaps(sourceIndex, destinationIndex, length)) {
            ArrayWrapper temp = newArray(RuntimeType.of(sourceElementType), length);
            copyElements(sourceArray, sourceIndex, temp, 0, length, cloneable);
            copyElements(temp, 0, destinationArray, destinationIndex, length, false);
        } else
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, cloneable);
    }

    /**
     * True when two equal-length ranges that start at different positions intersect; equal starts
     * return false. E.g. source 2, destination 4, length 3 covers 2..4 and 4..6, and 2 + 3 > 4
     * gives true; with length 2 it is 4 > 4, false.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        if ((sourceIndex < destinationIndex) && ((sourceIndex + length) > destinationIndex)) {
            return true;
        }
        return (destinationIndex < sourceIndex) && ((destinationIndex + length) > sourceIndex);
    }

    /**
     * Any failure while reading, cloning or storing becomes a cast exception: InvalidCastException
     * when the source element type is Object, otherwise ArrayTypeMismatchException naming both
     * element types.
     */
    private static void copyElements(ArrayWrapper sourceArray, int sourceIndex, ArrayWrapper destinationArray,
                                     int destinationIndex, int length, boolean cloneable) {
        try {
            if (!cloneable) {
                for (int j = 0; j < length; j++) {
                    Object sourceValue = sourceArray.getValue(sourceIndex + j);
                    destinationArray.setValue(sourceValue, destinationIndex + j);
                }
            } else {
                for (int j = 0; j < length; j++) {
                    // A null source element makes this call throw, and that surfaces as one of the
                    // cast exceptions in the catch below.
                    Object clone = ((CloneableObject) sourceArray.getValue(sourceIndex + j)).Clone();
                    destinationArray.setValue(clone, destinationIndex + j);
                }
            }
        } catch (Exception exception) {
            Class sourceElementType = sourceArray.getInfo().elementType;
            Class destinationElementType = destinationArray.getInfo().elementType;

            if (sourceElementType.equals(Object.class))
                throw new InvalidCastException();
            RuntimeType st = RuntimeType.of(sourceElementType);
            RuntimeType dt = RuntimeType.of(destinationElementType);

            throw new ArrayTypeMismatchException(StringFormatter.format("sourceArray and destinationArray are of incompatible types (Types: source={0}" +
                             ";  target={1})", new Object[]{st.getFullName(), dt.getFullName()}));
        }
    }

    /**
     * Long overload: each value must fit in an int before narrowing; negative indices pass this
     * check and are then rejected by the int overload.
     */
    public static void copyRange(ArrayWrapper sourceArray, long sourceIndex, ArrayWrapper destinationArray,
                                 long destinationIndex, long length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("sourceIndex", "Must be in the Int32 range.");
        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("destinationIndex", "Must be in the Int32 range.");
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        copyRange(sourceArray, (int)sourceIndex, destinationArray, (int)destinationIndex, (int)length);
    }

    /**
     * Uses System.arraycopy when Primitives.isCopyCompatible accepts the pair of element types;
     * System.arraycopy copies overlapping ranges of one array as if through a temporary copy.
     * Returning false makes copyRange fall back to per-element copying.
     */
    private static boolean tryFastCopy(ArrayWrapper sourceArray, int sourceIndex, ArrayWrapper destinationArray, int destinationIndex, int length) {
        boolean canAssign = Primitives.isCopyCompatible(sourceArray.getInfo().elementType, destinationArray.getInfo().elementType);
        if (canAssign) {
            Object source = unwrap(sourceArray);
            Object dest = unwrap(destinationArray);
            System.arraycopy(source, sourceIndex, dest, destinationIndex, length);
            return true;
        }
        return false;
    }

    @Override
    public void copyTo(ArrayWrapper array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        // Index plus this array's length must not exceed the destination's lower bound plus
        // length: 4 elements into a 6-element destination allow index 0 to 2 (2 + 4 > 6 is false).
        if ((index + getDimLength(0)) > (array.getLowerBound(0) + array.getDimLength(0))) {
            throw new ArgumentException(StringFormatter.concat(new String[]{
                "Destination array was not long ", "enough. Check destIndex and length, and the array's ",
                "lower bounds."}));
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }
        copyRange(this, getLowerBound(0), array, index, getDimLength(0));
    }

    /**
     * Scans array[startIndex .. startIndex + count - 1] with DefaultEqualityComparer and returns
     * the first matching index or -1; the wrapper is used only to get the bounds.
     */
    public static <T> int indexOf(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        int lowerBound = wrap(array).getLowerBound(0);
        // The last test keeps the range inside the array: with 5 elements (upper bound 4) and
        // count 3, startIndex 2 passes (1 > 1 is false) and 3 fails.
        if ((count < 0) || (startIndex < lowerBound) || (startIndex - 1 > wrap(array).getUpperBound(0) - count)) {
            throw new ArgumentOutOfRangeException((count < 0) ? "count" : "startIndex", (count < 0) ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        int endIndex = startIndex + count;
        AbstractEqualityComparer<T> defaultComparer = new DefaultEqualityComparer<T>();
        for (int i = startIndex; i < endIndex; i++) {
            if (defaultComparer.areEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps array values
     * Order of values stored inside array may be violated if dimension > 1
     *
     * @param array array which values to be swaped
     */
    static ElementSwapper swapper(final ArrayWrapper array) {
        // Object[] arrays swap directly in the raw array; any other array swaps through the
        // wrapper's getValue and setValue.
        Object arr = unwrap(array);
        if (arr instanceof Object[]) {
            return new ElementSwapper() {
                @Override
                public void swap(int i, int j) {
                    array.swapItems(i, j);
                }
            };
        } else {
            return new ElementSwapper() {
                @Override
                public void swap(int i, int j) {
                    array.swapViaAccessor(i, j);
                }
            };
        }
    }

    /**
     * Reached only through the Object[] branch of swapper; i and j are raw Java indices.
     */
    private void swapItems(int i, int j) {
        Object arr = unwrap(this);
        Object[] items = (arr instanceof Object[]) ? (Object[])arr : null;
        Object tmp = items[i];
        items[i] = items[j];
        items[j] = tmp;
    }

    /**
     * getItemAt checks rank 1 and bounds for j; the value at i is read first so it survives being
     * overwritten.
     */
    private void swapViaAccessor(int i, int j) {
        Object vi = getValue(i);
        setValue(getItemAt(j), i);
        setValue(vi, j);
    }

    /**
     * Reverses the whole first dimension.
     */
    public static void reverse(ArrayWrapper array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        reverseRange(array, array.getLowerBound(0), array.getDimLength(0));
    }

    /**
     * Reverses length elements starting at index in place, directly on an Object[] or else through
     * the swapper.
     */
    public static void reverseRange(ArrayWrapper array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if ((index < array.getLowerBound(0)) || (length < 0)) {
            throw new ArgumentOutOfRangeException((index < 0) ? "index" : "length", "Non-negative number required.");
        }
        // E.g. 5 elements (upper bound 4): index 2 with length 3 reverses positions 2..4, while
        // length 4 fails because 2 > 1.
        if (index > ((array.getUpperBound(0) + 1) - length)) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        // Two cursors move inward from the ends and stop when they meet, so the middle element of
        // an odd range stays in place.
        int i = index;
        int j = (index + length) - 1;

        Object arr = unwrap(array);
        Object[] items = (arr instanceof Object[]) ? (Object[])arr : null;

        if (items != null) {
            while (i < j) {
                Object tmp = items[i];
                items[i] = items[j];
                items[j] = tmp;
                i++;
                j--;
            }
        }
        else {
            // The array is not an Object[] here, so swapper returns the accessor-based variant.
            ElementSwapper swapper = swapper(array);
            while (i < j) {
                swapper.swap(i++, j--);
            }
        }
    }

    /**
     * Replaces null elements with RuntimeTypes.defaultValue of the element type; when that default
     * is null nothing changes. createArray calls it on every array it allocates.
     */
    public void fillDefaults() {
        WritableEnumerator accessor = createEnumerator(0, getLength());
        Class elementType = getInfo().elementType;
        Object defaultValue = RuntimeTypes.defaultValue(elementType);
        if (defaultValue != null) {
            // The first default serves both as the test for whether anything needs filling and as
            // the value for the first slot; each later slot gets the result of a new defaultValue
            // call.
            if (accessor.hasNext()) {
                Object firstObject = accessor.next();
                if (firstObject == null) {
                    accessor.set(defaultValue);
                }
            }
            while (accessor.hasNext()) {
                defaultValue = RuntimeTypes.defaultValue(elementType);
                Object value = accessor.next();
                if (value == null) {
                    accessor.set(defaultValue);
                }
            }
        }
    }

    @Override
    public Object get_Item(int index) {
        // The index is checked against the total length, so on a rank-2 array an in-range index
        // still reaches the rank check and fails there.
        if ((index >= getLength()) || (index < 0)) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }
        return getValue(index);
    }

    @Override
    public void set_Item(int index, Object value) {
        if ((index >= getLength()) || (index < 0)) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }
        setValue(value, index);
    }

    @Override
    public int addItem(Object value) {
        // Fixed size: adding, removing and inserting always throw NotSupportedException.
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void removeItem(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void insertItem(int index, Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public boolean contains(Object value) {
        // Linear scan with ObjectHelper.valueEquals over every element; only rank 1 is allowed.
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        int upperBound = getLength();
        for (int i = 0; i < upperBound; i++) {
            if (ObjectHelper.valueEquals(getValue(i), value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the match position shifted by the lower bound, or the lower bound minus 1 when
     * nothing matches; with lower bound 0 that is -1.
     */
    @Override
    public int indexOf(Object value) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        int length = getLength();
        for (int index = 0; index < length; index++) {
            if (ObjectHelper.valueEquals(getValue(index), value)) {
                return index + getLowerBound(0);
            }
        }
        return getLowerBound(0) - 1;
    }

    public int count() {
        return getLength();
    }

    /**
     * Each call returns a fresh enumerator over every element.
     */
    public ElementList getEnumerator() {
        return createEnumerator(0, getLength());
    }

    /**
     * Turns Java array failures into the project's own exceptions: a bad index becomes
     * ArgumentOutOfRangeException and a wrong element type becomes InvalidCastException.
     */
    private static void setElement(ArrayAccessor accessor, Object array, int index, Object element) {
        try {
            accessor.set(array, index, element);
        }
        catch (ArrayIndexOutOfBoundsException exception) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", exception);
        }
        catch (ArrayStoreException exception) {
            throw new InvalidCastException(exception.getMessage());
        }
    }

    /**
     * Unlike setElement, a bad index here becomes IndexOutOfRangeException.
     */
    private static Object getElement(ArrayAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        }
        catch (ArrayIndexOutOfBoundsException exception) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", exception);
        }
    }

    /**
     * Default read treats index as a direct Java index into the wrapped array; both subclasses
     * override it.
     */
    protected Object getValue(int index) {
        return getElement(getAccessor(), getArray(), index);
    }

    /**
     * Default write always fails; SingleDimArray and MultiDimArray both override it.
     */
    protected void setValue(Object value, int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Walks the nested arrays with the Object accessor for every index but the last, then reads
     * the final element with the element-type accessor. E.g. indices (1, 2) read array[1], then
     * element 2 of that row.
     */
    protected Object getValueAt(int... indices) {
        Object cursor = getArray();
        int lengthMinus1 = indices.length - 1;
        for (int rank = 0; rank < lengthMinus1; rank++) {
            cursor = getElement(ArrayAccessor.forObjects(), cursor, indices[rank]);
        }
        return getElement(getAccessor(), cursor, indices[lengthMinus1]);
    }

    /**
     * Checks the value against the element type, then walks to the innermost array as getValueAt
     * does and stores it there.
     */
    protected void setValueAt(Object value, int... indices) {
        Class elementType = getInfo().elementType;
        // A null for a primitive element type is stored as that type's default instead.
        if (value == null && elementType.isPrimitive())
            value = RuntimeTypes.defaultValue(elementType);
        if (value != null) {
            Class primitiveType = value.getClass();
            // A failed widening throws here only for primitive or boxed-primitive element types;
            // other reference types are left to the array store check below.
            if (!Primitives.canWiden(primitiveType, elementType)) {
                if (elementType.isPrimitive() || Primitives.primitiveOf(elementType) != null) {
                    throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }
            }
        }
        Object cursor = getArray();
        int lengthMinus1 = indices.length - 1;
        for (int rank = 0; rank < lengthMinus1; rank++) {
            cursor = getElement(ArrayAccessor.forObjects(), cursor, indices[rank]);
        }
        try {
            setElement(getAccessor(), cursor, indices[lengthMinus1], value);
        }
        catch (ArgumentOutOfRangeException exception) {
            throw exception;
        }
        catch (Exception exception) {
            throw new InvalidCastException("Cannot save value in this array");
        }
    }

    public int getRank() {
        return getInfo().rank;
    }

    /**
     * Every dimension starts at 0; the checks only reject a dimension outside 0 .. rank - 1.
     */
    public int getLowerBound(int rank) {
        if (rank < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (rank >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return 0;
    }

    /**
     * One-dimensional shortcut for the varargs overload.
     */
    public static ArrayWrapper newArray(RuntimeType elementType, int length) {
        return newArray(elementType, new int[]{length});
    }

    /**
     * Allocates a new array of elementType with one dimension per entry in lengths, wraps it and
     * fills in defaults; more than 32 dimensions and void elements are rejected.
     */
    public static ArrayWrapper newArray(RuntimeType elementType, int... lengths) {
        if (elementType == null)
            throw new ArgumentNullException("elementType");
        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }
        else if (lengths.length > 32) {
            throw new TypeLoadException(
                "Array has too many dimensions.");
        }

        // Lower bounds are always null here, so createArray always builds zero-based arrays.
        int[] lowerBounds = null;
        if (elementType == RuntimeType.of(void.class))
            throw new NotSupportedException("Array type can not be void");
        return createArray(elementType, lengths, lowerBounds);
    }

    /**
     * Checks lengths, allocates the Java array with java.lang.reflect.Array, wraps it with rank
     * equal to the number of lengths, and replaces null elements with defaults.
     */
    private static ArrayWrapper createArray(RuntimeType elementType, int[] lengths, int[] lowerBounds) {
        if (lowerBounds != null) {
            throw new NotImplementedException("Not implemented yet");
        }
        else if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }
        else if (lengths.length < 1) {
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        }
        else if (lengths.length > 32) {
            throw new TypeLoadException(
                "Array has too many dimensions.");
        }
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException("lengths[" + i + ']', "Non-negative number required.");
            }
        }

        // Counts how deeply elementType is itself an array; a positive count marks the wrapper as
        // jagged, so ArrayInfo stops at the requested rank. E.g. element type int[] with lengths
        // {3} gives a 3-element int[][] wrapped at rank 1 whose entries are the elements.
        int rank = 0;
        Class curClass = elementType.getJavaClass().getComponentType();
        while (curClass != null) {
            rank++;
            curClass = curClass.getComponentType();
        }

        Object array = null;
        // Several lengths produce a rectangular nested Java array in one call; a single length
        // produces a flat array.
        if (lengths.length > 1) {
            array = Array.newInstance(elementType.getJavaClass(), lengths);
        }
        else {
            array = Array.newInstance(elementType.getJavaClass(), lengths[0]);
        }

        // The rank comes from the number of lengths, not from the array's class.
        ArrayWrapper wrapper = wrapRanked(array, lengths.length, rank > 0);
        wrapper.fillDefaults();
        return wrapper;
    }

    /**
     * Narrows total to int; getLongLength returns it unnarrowed.
     */
    public int getLength() {
        return (int) getInfo().total;
    }

    public long getLongLength() {
        return getInfo().total;
    }

    /**
     * The rank check comes before the bounds check; the index reaches getValue without subtracting
     * the lower bound, which is 0.
     */
    public Object getItemAt(int index) {
        if (getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }
        if ((index < getLowerBound(0)) || (index > getUpperBound(0))) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }
        return getValue(index);
    }

    /**
     * Same checks as getItemAt; the index is shifted by the lower bound, which is 0, before
     * setValue.
     */
    public void setItemAt(Object item, int index) {
        if (getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        }
        if ((index < getLowerBound(0)) || (index > getUpperBound(0))) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }
        setValue(item, index - getLowerBound(0));
    }

    /**
     * ArrayInfo stores length - 1 per dimension, so that value is returned as is; an empty
     * dimension gives -1.
     */
    public int getUpperBound(final int rank) {
        if (rank < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (rank >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getInfo().lengths[rank];
    }

    /**
     * Stored upper bound plus one; a dimension ArrayInfo never measured (after a zero length)
     * reads as 0.
     */
    public int getDimLength(int rank) {
        if (rank < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (rank >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getInfo().lengths[rank] + 1;
    }

    /**
     * Sorts all keys by natural order and, when items is not null, moves items in step with them.
     */
    public static void sort(ArrayWrapper keys, ArrayWrapper items) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }
        sortRange(keys, items, keys.getLowerBound(0), keys.getLength(), null);
    }

    /**
     * Sorts array alone; a null comparator means natural order.
     */
    public static void sort(ArrayWrapper array, Comparator comparator) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        sortRange(array, null, array.getLowerBound(0), array.getLength(), comparator);
    }

    /**
     * Validates the range, then sorts keys[index .. index + length - 1] in place, swapping the
     * same positions of items. Raw Object[] arrays are sorted directly; anything else goes through
     * getItemAt and setItemAt.
     */
    public static void sortRange(ArrayWrapper keys, ArrayWrapper items, int index, int length, Comparator comparator) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }
        if ((keys.getRank() != 1) || ((items != null) && (items.getRank() != 1))) {
            throw new RankException("Only single dimension arrays are supported");
        }
        if ((items != null) && (keys.getLowerBound(0) != items.getLowerBound(0))) {
            throw new ArgumentException("Lower bounds must match");
        }
        if ((index < keys.getLowerBound(0)) || (length < 0)) {
            throw new ArgumentOutOfRangeException((length < 0) ? "length" : "index", "Non-negative number required");
        }
        // E.g. 10 keys and index 4: length 6 fits, length 7 fails because only 6 elements remain
        // from index 4.
        if ((keys.getLength() - (index - keys.getLowerBound(0)) < length) || ((items != null) && ((index - items.getLowerBound(0)) > (items.getLength() - length)))) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        // Zero or one element is already sorted.
        if (length <= 1) {
            return;
        }

        Object arrKeys = unwrap(keys);
        Object arrItems = (items != null) ? unwrap(items) : null;

        Object[] itemsKeys = (arrKeys instanceof Object[]) ? (Object[]) arrKeys : null;
        Object[] itemsItems = null;
        // items is checked only when keys is an Object[]; the raw path needs both arrays to be
        // Object[], or no items at all.
        if (itemsKeys != null)
            itemsItems = (arrItems instanceof Object[]) ? (Object[])arrItems : null;

        if(comparator == null)
            comparator = NullSafeComparator.getNaturalOrder();

        if(itemsKeys == null || (items != null && itemsItems == null))
            quickSort(keys, items, comparator, index, (index + length) - 1);
        else
            quickSort(itemsKeys, itemsItems, comparator, index, (index + length) - 1);
    }

    /**
     * Midpoint without forming left + right, which could overflow; e.g. left 2, right 9 gives 2 +
     * (7 >> 1) = 5.
     */
    private static int middle(int left, int right) {
        return (left + ((right - left) >> 1));
    }

    /**
     * Puts keys[a] and keys[b] in order, smaller first, and moves items[a] and items[b] the same
     * way; comparator failures of the project's exception types are rewrapped.
     */
    private static void swapIfGreater(Object[] keys, Object[] items, Comparator comparator, int a, int b) {
        try {

            if (a != b) {
                if (comparator.compare(keys[a], keys[b]) > 0) {
                    Object key = keys[a];
                    keys[a] = keys[b];
                    keys[b] = key;
                    if (items != null) {
                        Object item = items[a];
                        items[a] = items[b];
                        items[b] = item;
                    }
                }
            }

        }
        catch (IndexOutOfRangeException exception) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", exception);
        }
        catch (ExceptionBase exception) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", exception);
        }
    }

    /**
     * Counterpart of the Object[] version that reads and writes through getItemAt and setItemAt.
     */
    private static void swapIfGreater(ArrayWrapper keys, ArrayWrapper items, Comparator comparator, int a, int b) {
        try {
            if (a != b) {
                if (comparator.compare(keys.getItemAt(a), keys.getItemAt(b)) > 0) {
                    Object key = keys.getItemAt(a);
                    keys.setItemAt(keys.getItemAt(b), a);
                    keys.setItemAt(key, b);
                    if (items != null) {
                        Object item = items.getItemAt(a);
                        items.setItemAt(items.getItemAt(b), a);
                        items.setItemAt(item, b);
                    }
                }
            }
        } catch (IndexOutOfRangeException exception) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", exception);
        } catch (ExceptionBase exception) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static void quickSort(Object[] keys, Object[] items, Comparator comparator, int lower, int upper) {
        do {
            int hiIndex;
            int loIndex;
            loIndex = lower;
            hiIndex = upper;

            // After these three calls keys[lower] <= keys[i] <= keys[upper], so the first scans
            // are bounded by those ends.
            int i = middle(loIndex, hiIndex);
            swapIfGreater(keys, items, comparator, loIndex, i);
            swapIfGreater(keys, items, comparator, loIndex, hiIndex);
            swapIfGreater(keys, items, comparator, i, hiIndex);

            // The pivot value is copied out so later swaps that move keys[i] do not change it.
            Object pivot = keys[i];
            do {
                try
                {
                    while (comparator.compare(keys[loIndex], pivot) < 0) {
                        loIndex++;
                    }
                    while (comparator.compare(pivot, keys[hiIndex]) < 0) {
                        hiIndex--;
                    }
                }
                catch (IndexOutOfRangeException exception) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", exception);
                }
                catch (ExceptionBase exception) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", exception);
                }
                // Crossed cursors end the partition; equal cursors fall through and are then
                // stepped past each other.
                if (loIndex > hiIndex) {
                    break;
                }
                if (loIndex < hiIndex) {
                    Object key = keys[loIndex];
                    keys[loIndex] = keys[hiIndex];
                    keys[hiIndex] = key;
                    if (items != null) {
                        Object item = items[loIndex];
                        items[loIndex] = items[hiIndex];
                        items[hiIndex] = item;
                    }
                }
                loIndex++;
                hiIndex--;
            } while (loIndex <= hiIndex);
            // Recurse into the shorter side and continue the outer loop on the longer one.
            if ((hiIndex - lower) <= (upper - loIndex)) {
                if (lower < hiIndex) {
                    quickSort(keys, items, comparator, lower, hiIndex);
                }
                lower = loIndex;
            } else {
                if (loIndex < upper) {
                    quickSort(keys, items, comparator, loIndex, upper);
                }
                upper = hiIndex;
            }
        } while (lower < upper);
    }

    @SuppressWarnings("unchecked")
    private static <T> void quickSort(ArrayWrapper keys, ArrayWrapper items, Comparator comparator, int lower, int upper) {
        do {
            int hiIndex;
            int loIndex;
            loIndex = lower;
            hiIndex = upper;
            int i = middle(loIndex, hiIndex);
            swapIfGreater(keys, items, comparator, loIndex, i);
            swapIfGreater(keys, items, comparator, loIndex, hiIndex);
            swapIfGreater(keys, items, comparator, i, hiIndex);
            Object pivot = keys.getItemAt(i);
            do {

                try {
                    while (comparator.compare(keys.getItemAt(loIndex), pivot) < 0) {
                        loIndex++;
                    }
                    while (comparator.compare(pivot, keys.getItemAt(hiIndex)) < 0) {
                        hiIndex--;
                    }
                } catch (IndexOutOfRangeException exception) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", exception);
                } catch (ExceptionBase exception) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", exception);
                }
                if (loIndex > hiIndex) {
                    break;
                }
                if (loIndex < hiIndex) {
                    Object key = keys.getItemAt(loIndex);
                    keys.setItemAt(keys.getItemAt(hiIndex), loIndex);
                    keys.setItemAt(key, hiIndex);
                    if (items != null) {
                        Object item = items.getItemAt(loIndex);
                        items.setItemAt(items.getItemAt(hiIndex), loIndex);
                        items.setItemAt(item, hiIndex);
                    }
                }
                // The guards keep the cursors from wrapping around at the int limits.
                if (loIndex != Integer.MAX_VALUE)
                    loIndex++;
                if (hiIndex != Integer.MIN_VALUE)
                    hiIndex--;

            } while (loIndex <= hiIndex);
            if ((hiIndex - lower) <= (upper - loIndex)) {
                if (lower < hiIndex) {
                    quickSort(keys, items, comparator, lower, hiIndex);
                }
                lower = loIndex;
            } else {
                if (loIndex < upper) {
                    quickSort(keys, items, comparator, loIndex, upper);
                }
                upper = hiIndex;
            }

        } while (lower < upper);
    }

    @Override
    public Iterator iterator() {
        // Same enumerator as getEnumerator, with the same rule that hasNext advances.
        return getEnumerator();
    }

    static interface ElementSwapper {
        /**
         * Swaps two elements given by zero-based index.
         */
        void swap(int i, int j);
    }

    /**
     * An enumerator that can also overwrite the element it currently points at.
     */
    static interface WritableEnumerator extends ElementList, Copyable, Cloneable {
        void set(Object value);
    }

    /**
     * Walks positions lowerBound .. lowerBound + length - 1 of a wrapper. hasNext advances and
     * next returns the current element without moving. E.g. lowerBound 0, length 3: position
     * starts at -1, three hasNext calls return true at 0, 1 and 2, and the fourth sets ended and
     * returns false.
     */
    static class VectorEnumerator implements WritableEnumerator {
        private final ArrayWrapper array;
        private int lowerBound;
        private int position;
        private int upperBound;
        private boolean ended;

        /**
         * Copy constructor for clone; the copy starts at the same cursor and then moves on its
         * own.
         */
        private VectorEnumerator(VectorEnumerator other) {
            array = other.array;
            lowerBound = other.lowerBound;
            position = other.position;
            upperBound = other.upperBound;
            ended = other.ended;
        }

        public VectorEnumerator(ArrayWrapper array, int lowerBound, int length) {
            this.array = array;
            this.lowerBound = lowerBound;
            this.upperBound = lowerBound + length - 1;
            reset();
        }

        /**
         * next and set are valid only after a hasNext that returned true and before the end.
         */
        private void checkState() {
            if (position < lowerBound) {
                throw new InvalidOperationException("Enumeration has not started.");
            }
            if (ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public Object next() {
            checkState();
            return array.getValue(position);
        }

        @Override
        public void set(Object value) {
            checkState();
            array.setValue(value, position);
        }

        private void advance() {
            position++;
            ended = position > upperBound;
        }

        @Override
        public boolean hasNext() {
            if (this.ended) {
                return false;
            }
            advance();
            return !this.ended;
        }

        /**
         * Places the cursor one before lowerBound, so the next hasNext moves onto the first
         * element.
         */
        public void reset() {
            position = lowerBound - 1;
            // A zero length ends the enumeration before it starts.
            ended = lowerBound > upperBound;
        }

        @Override
        public Object copy() {
            return cloneSelf();
        }

        /**
         * clone is overridden to use the copy constructor and never throws, so the catch is never
         * taken.
         */
        protected Object cloneSelf() {
            try {
                return clone();
            } catch (CloneNotSupportedException ex) {
                // not expected
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new VectorEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Walks a flat range of a multi-dimensional wrapper while keeping one index per dimension,
     * counted like an odometer with the last dimension fastest; the hasNext-then-next protocol is
     * the same as in VectorEnumerator.
     */
    static class MultiDimEnumerator implements ElementList, Copyable, WritableEnumerator, Cloneable {
        private final ArrayWrapper array;
        private int upperBound;
        private int position;
        private int startIndex;
        private boolean ended;
        private int[] indices;

        private MultiDimEnumerator(MultiDimEnumerator other) {
            array = other.array;
            upperBound = other.upperBound;
            position = other.position;
            startIndex = other.startIndex;
            ended = other.ended;
            // indices is mutable, so the copy needs its own array.
            indices = other.indices.clone();
        }

        MultiDimEnumerator(ArrayWrapper array, int startIndex, int length) {
            this.array = array;
            this.startIndex = startIndex;
            this.upperBound = startIndex + length - 1;
            indices = new int[array.getRank()];
            reset();
        }

        private void checkState() {
            if (position < startIndex) {
                throw new InvalidOperationException("Enumeration has not started");
            }
            if (ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public Object next() {
            checkState();
            return array.getValueAt(indices);
        }

        @Override
        public void set(Object value) {
            checkState();
            array.setValueAt(value, indices);
        }

        /**
         * Increments the last index and carries into earlier dimensions whenever one passes its
         * upper bound; a carry out of dimension 0 ends the walk. E.g. in a 2x3 array (0, 2)
         * becomes (0, 3), which carries to (1, 0).
         */
        private void advance() {
            position++;
            // position ends the walk at the end of the requested range, before the indices change.
            if (position > upperBound) {
                ended = true;
                return;
            }
            int rank = array.getRank();
            indices[rank - 1]++;
            for (int i = rank - 1; i >= 0; i--) {
                if (indices[i] > array.getUpperBound(i)) {
                    if (i == 0) {
                        ended = true;
                        indices[0] = array.getLowerBound(0);
                        return;
                    }
                    for (int m = i; m < rank; m++) {
                        indices[m] = array.getLowerBound(m);
                    }
                    indices[i - 1]++;
                }
            }
        }

        @Override
        public boolean hasNext() {
            if (this.ended) {
                return false;
            }
            advance();
            return !this.ended;
        }

        /**
         * Converts startIndex into row-major indices, last dimension first, then steps the last
         * index back one so the first hasNext lands exactly on startIndex. E.g. 2x3 with
         * startIndex 4: dividing by 3 leaves 1 and carries 1, dividing that by 2 leaves 1, so (1,
         * 1) = 1*3 + 1, stored as (1, 0).
         */
        public void reset() {
            position = startIndex - 1;
            int[] indx = {startIndex};
            int totalLength = 1;
            for (int i = indices.length - 1; i >= 0; i--) {
                int len = array.getDimLength(i);
                int quotient = MathUtil.divRem(indx[0], len, indx);
                indices[i] = indx[0];
                indx[0] = quotient;
                totalLength *= len;
            }
            int lastLen = array.getDimLength(indices.length - 1);
            indices[indices.length - 1]--;
            // A product of zero means some dimension is empty; startIndex > upperBound means the
            // requested length is not positive.
            ended = totalLength * lastLen == 0 || startIndex > upperBound;
        }

        @Override
        public Object copy() {
            return cloneSelf();
        }

        protected Object cloneSelf() {
            try {
                return clone();
            } catch (CloneNotSupportedException ex) {
                // not expected
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Holds the wrapped array, its ArrayInfo and the element accessor, all fixed at construction;
     * subclasses differ in how flat indices map to elements.
     */
    static abstract class ArrayBase extends ArrayWrapper {
        private final Object array;
        private final ArrayInfo info;
        private final ArrayAccessor accessor;

        ArrayBase(Object array, ArrayInfo info) {
            this.array = array;
            this.info = info;
            // The accessor is chosen once from the element type that ArrayInfo found.
            this.accessor = ArrayAccessor.forType(info.elementType);
        }

        ArrayBase(Object array, int rank, boolean jagged) {
            this(array, new ArrayInfo(array, rank, jagged));
        }

        @Override
        protected Object getArray() {
            return array;
        }

        @Override
        protected ArrayInfo getInfo() {
            return info;
        }

        @Override
        protected ArrayAccessor getAccessor() {
            return accessor;
        }

        @Override
        public Iterator iterator() {
            return super.getEnumerator();
        }
    }

    /**
     * The flat index is the Java array index, so reads and writes skip the nested walk.
     */
    static final class SingleDimArray extends ArrayBase {

        private SingleDimArray(Object array, boolean jagged) {
            super(array, 1, jagged);
        }

        @Override
        protected WritableEnumerator createEnumerator(int offset, int length) {
            return new VectorEnumerator(this, offset, length);
        }

        @Override
        protected Object getValue(int index) {
            return getValueAt(index);
        }

        @Override
        protected Object getValueAt(int... indices) {
            // Only the first index is used; extra indices are ignored.
            int i = indices[0];
            return getElement(getAccessor(), getArray(), i);
        }

        @Override
        protected void setValue(Object value, int index) {
            setValueAt(value, index);
        }

        @Override
        protected void setValueAt(Object value, int... indices) {
            // Same value checks as ArrayWrapper.setValueAt, but the store goes straight into the
            // wrapped array.
            int i = indices[0];

            Class elementType = getInfo().elementType;
            if (value == null && elementType.isPrimitive())
                value = RuntimeTypes.defaultValue(elementType);
            if (value != null) {
                Class primitiveType = value.getClass();
                if (!Primitives.canWiden(primitiveType, elementType)) {
                    if (elementType.isPrimitive() || Primitives.primitiveOf(elementType) != null) {
                        throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                    }
                }
            }
            try {
                setElement(getAccessor(), getArray(), i, value);
            }
            catch (ArgumentOutOfRangeException exception) {
                throw exception;
            }
            catch (Exception exception) {
                throw new InvalidCastException("Cannot save value in this array");
            }
        }
    }

    /**
     * Maps a flat row-major index to one index per dimension and walks the nested Java arrays to
     * reach the element.
     */
    static final class MultiDimArray extends ArrayBase {
        private MultiDimArray(Object array, int rank, boolean jagged) {
            super(array, rank, jagged);
        }

        @Override
        protected WritableEnumerator createEnumerator(int offset, int length) {
            return new MultiDimEnumerator(this, offset, length);
        }

        @Override
        protected Object getValue(int index) {
            return getValueAt(indicesOf(index));
        }

        /**
         * Row-major split, last dimension first: in a 2x3 array, index 4 gives 4 % 3 = 1 with 4 /
         * 3 = 1 left, then 1 % 2 = 1, so (1, 1). Dimension lengths come from ArrayInfo.
         */
        private int[] indicesOf(int index) {
            ArrayInfo type = getInfo();
            int[] indices = new int[type.rank];
            for (int rank = type.rank - 1; rank >= 0; rank--) {
                int len = getDimLength(rank);
                indices[rank] = index % len;
                index = index / len;
            }
            return indices;
        }

        @Override
        protected Object getValueAt(int... indices) {
            // Unlike the inherited walk, the number of indices must equal the rank.
            if (getInfo().rank != indices.length)
                throw new ArgumentException("Indices length does not match the array rank.");
            Object cursor = getArray();
            for (int rank = 0; rank < indices.length; rank++) {
                // Inner levels are read as Object arrays and only the last level with the
                // element-type accessor.
                cursor = getElement((rank == (indices.length - 1)) ? getAccessor() : ArrayAccessor.forObjects(), cursor, indices[rank]);
            }
            return cursor;
        }

        @Override
        protected void setValue(Object value, int index) {
            // Writes use the inherited nested walk in ArrayWrapper.setValueAt.
            setValueAt(value, indicesOf(index));
        }
    }

    /**
     * Fixed shape of a wrapped array: requested rank, element type, upper bound (length - 1) per
     * dimension, jagged flag and total element count.
     */
    static final class ArrayInfo {
        private final int rank;
        private final Class<?> elementType;
        private final int[] lengths;
        private final boolean jagged;
        private final long total;

        private ArrayInfo(Object array, int requestRank, boolean jagged) {
            int actualRank = 0;
            Class<?> eType = null;
            Class arrClass = array.getClass();
            // Follows component types down from the array class; the deepest one becomes the
            // element type, unless jagged stops the walk at the requested rank. E.g. int[][] at
            // rank 2 gives int, while int[][][] at rank 2 with jagged gives int[].
            Class tmp = arrClass.getComponentType();
            while (tmp != null) {
                eType = tmp;
                actualRank++;
                tmp = eType.getComponentType();
                if (jagged && actualRank == requestRank)
                    break;
            }
            if (actualRank == 0)
                throw new ArgumentException("Array required");
            // Asking for more dimensions than the class has is rejected; asking for fewer without
            // jagged still keeps the deepest component type as the element type.
            if (requestRank > actualRank)
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            this.rank = requestRank;
            this.elementType = eType;
            this.lengths = new int[requestRank];
            // -1 marks a dimension that was never measured, which getDimLength reports as length
            // 0.
            for (int i = 0; i < requestRank; i++) {
                lengths[i] = -1;
            }
            this.jagged = jagged;

            Object a = array;
            int total = 1;
            int rankcursor = 0;
            ArrayAccessor fcAccessor = ArrayAccessor.forObjects();
            ArrayAccessor eAccessor = ArrayAccessor.forType(eType);
            // Measures each level on element 0 of the level above, so when row lengths differ only
            // the first row counts. E.g. int[2][3]: length 2 gives total 2 and lengths[0] = 1,
            // then row 0 has length 3, giving total 6 and lengths[1] = 2.
            while (true) {
                // A null nested array is accepted only for jagged wrappers.
                if (a == null && !jagged) {
                    throw new ArgumentException("Jagged array not expected", "array");
                }
                boolean nested = rankcursor < (requestRank - 1);
                // Levels above the last are read as Object arrays and the last with the
                // element-type accessor.
                int length = nested ? fcAccessor.length(a) : eAccessor.length(a);
                total *= length;
                // Stops at the first empty level; deeper levels stay at -1 and total stays 0.
                if (total == 0)
                    break;
                lengths[rankcursor] = length - 1;
                if (!nested)
                    break;
                a = getElement(fcAccessor, a, 0);
                rankcursor++;
            }
            this.total = total;
        }
    }

}
