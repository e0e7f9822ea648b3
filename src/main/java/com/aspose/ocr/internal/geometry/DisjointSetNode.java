/*
 * Union-find node: each node starts as its own root, findRoot follows parent links, and union
 * links two nodes by rank. Equality and hash use the label alone.
 */
package com.aspose.ocr.internal.geometry;

class DisjointSetNode {
    private int label;
    private DisjointSetNode parent;
    private int rank;
    private int pixelCount;

    DisjointSetNode(int label) {
        this.label = label;
        this.parent = this;
        this.rank = 0;
        this.pixelCount = 0;
    }

    int getLabel() {
        return label;
    }

    /**
     * Walks to the root, then points only this node straight at it; for a -> b -> c with c its own
     * parent, it returns c and sets a.parent to c while b is left unchanged.
     */
    DisjointSetNode findRoot() {
        DisjointSetNode root = parent;
        DisjointSetNode node = this;
        while (node != root) {
            node = root;
            root = root.parent;
        }
        parent = root;
        return parent;
    }

    int getPixelCount() {
        return pixelCount;
    }

    void setPixelCount(int pixelCount) {
        this.pixelCount = pixelCount;
    }

    /**
     * Links the two nodes as given, without first finding their roots; on equal rank this node
     * goes under other and the rank of other rises.
     */
    void union(DisjointSetNode other) {
        if (other.rank < rank) {
            other.parent = this;
        } else {
            parent = other;
            if (rank == other.rank) {
                other.rank++;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DisjointSetNode that = (DisjointSetNode) o;

        return label == that.label;
    }

    @Override
    public int hashCode() {
        return label;
    }

    @Override
    public String toString() {
        return Integer.toString(label);
    }
}
