/*
 * Searches a kd-tree best-first and yields up to neighborCount stored values near a query point.
 * Subtrees not yet visited wait in a stack keyed by squared box distance, and candidates collect
 * in a bounded heap. Each hasNext call expands subtrees until no pending one is nearer than the
 * heap's top, then pops one result into current. Callers must call hasNext before each next, since
 * next only returns what hasNext stored.
 */
package com.aspose.ocr.internal;

public class NearestNeighborIterator<T> implements NeighborIterable, NeighborIterator
{
    private final DistanceMetric metric;
    private final int neighborCount;
    private final KdTreeNode<T> tree;
    private final double[] point;
    private final double maxDistance;
    private T current;
    private double currentDistance;
    private BoundedMaxHeap<T> heap;
    private NodeStack<KdTreeNode<T>> nodeQueue;
    private int remaining;
    
    public NearestNeighborIterator(final KdTreeNode<T> tree, final double[] point, final DistanceMetric metric, final int neighborCount, final double maxDistance) {
        if (point.length != tree.dimensions) {
            throw new BaseException("Dimensionality of search point and kd-tree are not the same.");
        }
        this.point = new double[point.length];
        ArrayUtils.copy(ArrayUtils.view(point), ArrayUtils.view(this.point), point.length);
        // remaining caps the results at the tree size and also limits how many candidates the heap
        // may hold; it drops by one for each returned value.
        this.remaining = MathUtil.min(neighborCount, tree.getSize());
        this.currentDistance = -1.0;
        this.maxDistance = maxDistance;
        this.metric = metric;
        this.tree = tree;
        this.neighborCount = neighborCount;
        this.currentDistance = -1.0;
        this.heap = new BoundedMaxHeap<T>();
        this.nodeQueue = new NodeStack<KdTreeNode<T>>();
        this.nodeQueue.push(0.0, tree);
    }
    
    @Override
    public T next() {
        return this.current;
    }
    
    @Override
    public NeighborIterator iterator() {
        return this;
    }
    
    @Override
    public boolean hasNext() {
        if (this.remaining == 0) {
            this.current = null;
            return false;
        }
        // Keeps expanding while the heap is empty or the closest pending subtree is nearer than
        // the heap's top entry.
        while (this.nodeQueue.size() > 0 && (this.heap.size() == 0 || this.nodeQueue.topDistance() < this.heap.topDistance())) {
            KdTreeNode<T> node = this.nodeQueue.topValue();
            this.nodeQueue.removeTop();
            while (!node.isLeaf()) {
                KdTreeNode<T> far = null;
                if (this.point[node.splitDimension] > node.splitValue) {
                    far = node.lowerChild;
                    node = node.upperChild;
                }
                else {
                    far = node.upperChild;
                    node = node.lowerChild;
                }
                final double distanceq = this.metric.squaredDistanceToBox(this.point, far.minBounds, far.maxBounds);
                // maxDistance is compared against squared distances, and a negative value turns
                // the limit off. Far boxes are dropped only when they are strictly beyond it.
                if (this.maxDistance >= 0.0 && distanceq > this.maxDistance) {
                    continue;
                }
                // Once the heap holds remaining entries, a box that is no nearer than the worst
                // candidate cannot improve the result.
                if (this.heap.size() >= this.remaining && !(distanceq <= this.heap.worstDistance())) {
                    continue;
                }
                this.nodeQueue.push(distanceq, far);
            }
            // A uniform leaf is scored once, using points[0], and that distance is given to every
            // value in the leaf; when the heap is full, each value replaces its top.
            if (node.uniform) {
                final double distanceq = this.metric.squaredDistance(node.points[0], this.point);
                if (this.maxDistance >= 0.0 && distanceq >= this.maxDistance) {
                    continue;
                }
                if (this.heap.size() >= this.remaining && !(distanceq <= this.heap.worstDistance())) {
                    continue;
                }
                for (int i = 0; i < node.getSize(); ++i) {
                    if (this.heap.size() == this.remaining) {
                        this.heap.replaceTop(distanceq, (T) node.values[i]);
                    }
                    else {
                        this.heap.add(distanceq, (T) node.values[i]);
                    }
                }
            }
            else {
                for (int i = 0; i < node.getSize(); ++i) {
                    final double distanceq = this.metric.squaredDistance(node.points[i], this.point);
                    // Points at or beyond a non-negative maxDistance are skipped. The others fill
                    // free heap slots, or replace the top when they are nearer than the worst
                    // candidate.
                    if (!(this.maxDistance >= 0.0) || !(distanceq >= this.maxDistance)) {
                        if (this.heap.size() < this.remaining) {
                            this.heap.add(distanceq, (T) node.values[i]);
                        }
                        else if (distanceq < this.heap.worstDistance()) {
                            this.heap.replaceTop(distanceq, (T) node.values[i]);
                        }
                    }
                }
            }
        }
        if (this.heap.size() == 0) {
            return false;
        }
        // Entries left in the heap carry over to the next call, where the smaller remaining
        // tightens the heap's bound.
        --this.remaining;
        this.currentDistance = this.heap.topDistance();
        this.current = this.heap.topValue();
        this.heap.removeTop();
        return true;
    }
    
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
    
    public static class DistanceMetric
    {
        /**
         * Sums the squared coordinate differences over the length of x, with no square root taken;
         * for example, (0,0) to (3,4) gives 25.
         */
        public double squaredDistance(final double[] x, final double[] y) {
            double distance = 0.0;
            for (int i = 0; i < x.length; ++i) {
                final double diff = x[i] - y[i];
                distance += diff * diff;
            }
            return distance;
        }
        
        /**
         * Gives the squared distance from x to the nearest point of the box: each coordinate adds
         * its squared gap outside [min, max] and nothing when inside, so x = 5 with [1, 3] adds 4.
         */
        public double squaredDistanceToBox(final double[] x, final double[] min, final double[] max) {
            double distance = 0.0;
            for (int i = 0; i < x.length; ++i) {
                double diff = 0.0;
                if (x[i] > max[i]) {
                    diff = x[i] - max[i];
                }
                else if (x[i] < min[i]) {
                    diff = x[i] - min[i];
                }
                distance += diff * diff;
            }
            return distance;
        }
    }
}
