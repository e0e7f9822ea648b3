package com.aspose.ocr.internal;

/**
 * The nodes still to visit in the nearest neighbor search, keyed by their distance to the search
 * point: the top is always the nearest one (a binary min-heap).
 */
class NodeStack<T>
{
    private double[] distances = new double[16];
    private Object[] values = new Object[16];
    private int size;

    public int size()
    {
        return size;
    }

    public void push(double distance, T value)
    {
        if (size == distances.length)
        {
            distances = java.util.Arrays.copyOf(distances, size * 2);
            values = java.util.Arrays.copyOf(values, size * 2);
        }
        distances[size] = distance;
        values[size] = value;
        int i = size++;
        while (i > 0)
        {
            int parent = (i - 1) / 2;
            if (distances[parent] <= distances[i])
                break;
            swap(i, parent);
            i = parent;
        }
    }

    public double topDistance()
    {
        if (size == 0)
            throw new IllegalStateException("The stack is empty.");
        return distances[0];
    }

    @SuppressWarnings("unchecked")
    public T topValue()
    {
        if (size == 0)
            throw new IllegalStateException("The stack is empty.");
        return (T) values[0];
    }

    public void removeTop()
    {
        if (size == 0)
            throw new IllegalStateException("The stack is empty.");
        size--;
        distances[0] = distances[size];
        values[0] = values[size];
        values[size] = null;
        int i = 0;
        while (true)
        {
            int left = 2 * i + 1;
            if (left >= size)
                break;
            int smallest = left;
            if (left + 1 < size && distances[left + 1] < distances[left])
                smallest = left + 1;
            if (distances[i] <= distances[smallest])
                break;
            swap(i, smallest);
            i = smallest;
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
