package com.aspose.ocr.internal;

/**
 * Binary heap of values keyed by distance, the largest distance on top. The nearest neighbor
 * search keeps its best candidates here: the top is the worst of them, the one replaced first.
 */
class BoundedMaxHeap<T>
{
    /**
     * The two arrays are parallel: slot i holds one distance and its value.
     */
    private double[] distances = new double[16];
    private Object[] values = new Object[16];
    private int size;

    public int size()
    {
        return size;
    }

    public void add(double distance, T value)
    {
        // Capacity doubles when full. add never limits the size itself.
        if (size == distances.length)
        {
            distances = java.util.Arrays.copyOf(distances, size * 2);
            values = java.util.Arrays.copyOf(values, size * 2);
        }
        distances[size] = distance;
        values[size] = value;
        siftUp(size++);
    }

    public double topDistance()
    {
        if (size == 0)
            throw new IllegalStateException("The heap is empty.");
        return distances[0];
    }

    /** The largest distance held, which is the top one. */
    public double worstDistance()
    {
        return topDistance();
    }

    @SuppressWarnings("unchecked")
    public T topValue()
    {
        if (size == 0)
            throw new IllegalStateException("The heap is empty.");
        return (T) values[0];
    }

    public void removeTop()
    {
        if (size == 0)
            throw new IllegalStateException("The heap is empty.");
        size--;
        distances[0] = distances[size];
        values[0] = values[size];
        // The emptied slot is cleared so the heap no longer refers to the moved value.
        values[size] = null;
        siftDown(0);
    }

    /** Puts the value in place of the top one and restores the order. */
    public void replaceTop(double distance, T value)
    {
        if (size == 0)
            throw new IllegalStateException("The heap is empty.");
        distances[0] = distance;
        values[0] = value;
        siftDown(0);
    }

    private void siftUp(int i)
    {
        while (i > 0)
        {
            // Children of i sit at 2i+1 and 2i+2, so the children of 0 are 1 and 2.
            int parent = (i - 1) / 2;
            // An equal distance stops the climb, so ties are not swapped.
            if (distances[parent] >= distances[i])
                break;
            swap(i, parent);
            i = parent;
        }
    }

    private void siftDown(int i)
    {
        while (true)
        {
            int left = 2 * i + 1;
            if (left >= size)
                break;
            int largest = left;
            // On equal children the left one is chosen.
            if (left + 1 < size && distances[left + 1] > distances[left])
                largest = left + 1;
            if (distances[i] >= distances[largest])
                break;
            swap(i, largest);
            i = largest;
        }
    }

    private void swap(int a, int b)
    {
        double d = distances[a];
        distances[a] = distances[b];
        distances[b] = d;
        Object v = values[a];
        values[a] = values[b];
        values[b] = v;
    }
}
