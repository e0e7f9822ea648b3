package com.aspose.ocr.internal;

/**
 * KdTree node internal class
 *
 */
class KdTreeNode<T> {
    /**
     * The number of point dimensions in the KdTree
     */
    protected int dimensions;
    /**
     * The number of points allowed in a leaf node before it must be split
     */
    protected int capacity;
    /**
     * Array of point data, length capacity plus one for insertion overflow
     */
    protected double[][] points;
    /**
     * Array of node values
     */
    protected T[] values;
    /**
     * Lower child, if this node has split
     */
    protected KdTreeNode<T> lowerChild;
    /**
     * Upper child, if this node has split
     */
    protected KdTreeNode<T> upperChild;
    /**
     * Dimension along which the node was split
     */
    protected int splitDimension;
    /**
     * Value where the node was split
     */
    protected double splitValue;
    /**
     * The minimum bounds of represented points
     */
    protected double[] minBounds;
    /**
     * The maximum bounds of represented points
     */
    protected double[] maxBounds;
    /**
     * If all the represented points are very nearly co-located
     */
    protected boolean uniform;
    /**
     * The number of points or sub-nodes this node represents
     */
    private int size;

    /**
     * Create KdTree node
     *
     * @param dimensions the number of point dimensions
     * @param capacity   the number of points a leaf holds before it is split
     */
    protected KdTreeNode(int dimensions, int capacity) {
        // Both arrays get one slot beyond capacity, so an insertion can land before the leaf
        // checks whether it has to split.
        this.dimensions = dimensions;
        this.capacity = capacity;
        this.setSize(0);
        this.uniform = true;
        this.points = new double[capacity + 1][];
        this.values = (T[]) new Object[capacity + 1];
    }

    /**
     * Get the number of points or sub-nodes this node represents
     *
     * @return The size.
     */
    public int getSize() {
        return this.size;
    }

    /**
     * Set the size
     *
     * @param value The value
     */
    private void setSize(int value) {
        this.size = value;
    }

    /**
     * Indicates if the node is a leaf, i.e. it still stores its points
     *
     * @return True for leaf.
     */
    public boolean isLeaf() {
        // A split sets points to null, which is the only thing that turns a leaf into an inner
        // node.
        return this.points != null;
    }

    /**
     * Insert point and value to tree
     *
     * @param point Point
     * @param value Value
     */
    public void insert(double[] point, T value) {
        // start at this node and extend the bounds of every node passed on the way down
        KdTreeNode<T> subNode = this;

        // descend to nearest leaf
        while (!subNode.isLeaf()) {
            // An inner node's bounds and size are updated on the way down, so they already count
            // the point before it reaches a leaf.
            subNode.updateBounds(point);
            subNode.setSize(subNode.getSize() + 1);
            // A coordinate equal to the split value goes to the lower child. A NaN coordinate also
            // goes lower, because the comparison is false.
            if (point[subNode.splitDimension] > subNode.splitValue)
                subNode = subNode.upperChild;
            else
                subNode = subNode.lowerChild;
        }
        subNode.addLeafEntry(point, value);
    }

    /**
     * add a new point to the leaf
     *
     * @param point Point
     * @param value Value
     */
    private void addLeafEntry(double[] point, T value) {
        this.points[this.getSize()] = point;
        this.values[this.getSize()] = value;
        this.updateBounds(point);
        this.setSize(getSize() + 1);
        // Reaching the spare overflow slot triggers a split. If no split is possible, the arrays
        // double in size, so the next check happens at length minus one again.
        if (getSize() == this.points.length - 1)
            if (this.chooseSplit())
                this.split();
            else
                this.grow();
    }

    /**
     * update the split bounds to include the point
     *
     * @param point Point
     */
    private void updateBounds(double[] point) {
        // if this is the first point - set both min and max bounds the same
        if (minBounds == null) {
            minBounds = new double[dimensions];
            maxBounds = new double[dimensions];
            // The first point sets both bounds, so a node holding one point is uniform.
            ArrayUtils.copy(ArrayUtils.wrap(point), ArrayUtils.wrap(minBounds), dimensions);
            ArrayUtils.copy(ArrayUtils.wrap(point), ArrayUtils.wrap(maxBounds), dimensions);
        } else {
            // if the point is within bounds, there's nothing for us to do
            for (int i = 0; i < dimensions; i++)
                // handle NaN coordinates being passed in
                if (DoubleUtils.isNaN(point[i])) {
                    // A NaN coordinate makes that dimension's bounds NaN, and the node stops being
                    // uniform unless both bounds were already NaN.
                    if (!DoubleUtils.isNaN(minBounds[i]) || !DoubleUtils.isNaN(maxBounds[i]))
                        // if bounds uniform so far and this is a different value, flag non-uniform
                        this.uniform = false;
                    minBounds[i] = Double.NaN;
                    maxBounds[i] = Double.NaN;
                } else if (minBounds[i] > point[i]) {
                    minBounds[i] = point[i];
                    uniform = false;
                } else if (maxBounds[i] < point[i]) {
                    maxBounds[i] = point[i];
                    uniform = false;
                }
        }
    }

    /**
     * grow the leaf to accommodate new points
     */
    private void grow() {
        double[][][] pointsHolder = new double[][][]{this.points};
        ArrayUtils.resize(pointsHolder, this.points.length * 2);
        this.points = pointsHolder[0];
        Object[][] valuesHolder = new Object[][]{this.values};
        ArrayUtils.resize(valuesHolder, this.values.length * 2);
        this.values = (T[]) valuesHolder[0];
    }

    /**
     * select the dimension to split along
     *
     * @return True if successful
     */
    private boolean chooseSplit() {
        // Co-located points cannot be separated, so the leaf grows instead of splitting.
        if (this.uniform)
            // cannot split
            return false;
        // The dimension with the widest extent is chosen. NaN extents count as 0 and so are never
        // picked.
        double maxDimensionLength = 0.0f;
        for (int i = 0; i < this.dimensions; i++) {
            double dimensionLength = this.maxBounds[i] - this.minBounds[i];
            // ignore undefined lengths
            if (DoubleUtils.isNaN(dimensionLength))
                dimensionLength = 0;
            if (dimensionLength > maxDimensionLength) {
                this.splitDimension = i;
                maxDimensionLength = dimensionLength;
            }
        }
        // Extents below 0.01 count as too small to split. Example: bounds 1.000 and 1.005 in every
        // dimension make the leaf grow.
        if (MathUtil.abs(maxDimensionLength) < 0.01)
            // cannot split, if lengths about this small
            return false;
        // The midpoint can overflow to infinity, for example when both bounds are near
        // Double.MAX_VALUE. It is clamped back to a finite value below.
        this.splitValue = 0.5f * (this.minBounds[splitDimension] + this.maxBounds[splitDimension]);
        if (this.splitValue == Double.POSITIVE_INFINITY)
            this.splitValue = Double.MAX_VALUE;
        else if (this.splitValue == Double.NEGATIVE_INFINITY)
            this.splitValue = -Double.MAX_VALUE;
        // When the midpoint is almost at the max, few points could go above it. Using the min
        // instead still places every point greater than min in the upper child.
        if (MathUtil.abs(this.splitValue - this.maxBounds[splitDimension]) < 0.001)
            this.splitValue = this.minBounds[splitDimension];
        return true;
    }

    /**
     * split leaf into two
     */
    private void split() {
        this.upperChild = new KdTreeNode<T>(dimensions, capacity);
        this.lowerChild = new KdTreeNode<T>(dimensions, capacity);
        // The leaf's entries are handed to the children, then its arrays are dropped so it acts as
        // an inner node from now on.
        for (int i = 0; i < this.getSize(); i++) {
            double[] point = this.points[i];
            T value = this.values[i];
            if (point[this.splitDimension] > this.splitValue)
                this.upperChild.insert(point, value);
            else
                this.lowerChild.insert(point, value);
        }
        this.points = null;
        this.values = null;
    }
}
