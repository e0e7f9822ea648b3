package com.aspose.ocr.internal;

/**
 * The nodes still to visit in the nearest neighbor search, keyed by their distance to the search
 * point: the top is always the nearest one (a binary min-heap, kept as the max-heap of the
 * negated distances).
 */
class NodeStack<T>
{
    private final BoundedMaxHeap<T> heap = new BoundedMaxHeap<T>();

    public int size()
    {
        return heap.size();
    }

    public void push(double distance, T value)
    {
        heap.add(-distance, value);
    }

    public double topDistance()
    {
        // The stored key is negated back into the real distance, e.g. a stored -2.5 gives 2.5.
        return -heap.topDistance();
    }

    public T topValue()
    {
        return heap.topValue();
    }

    public void removeTop()
    {
        heap.removeTop();
    }
}
