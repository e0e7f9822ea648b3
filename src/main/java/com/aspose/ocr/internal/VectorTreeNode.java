package com.aspose.ocr.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour-reduction tree (an octree): each colour is inserted along a path of child indices (one
 * index per level, built from the top bits of its channels), leaves sum the colours that reach
 * them, and reduction merges leaf colours (least added error first) until at most the wanted
 * number of colours is left. findNearest maps a colour to the closest remaining leaf colour,
 * measured with the per-channel weights.
 */
public class VectorTreeNode
{
	private final int childCount;
	private final float[] weights;
	private final int depth;
	private VectorTreeNode[] children;
	private boolean leaf;
	private long[] sum;
	private long count;

	private VectorTreeNode(int childCount, float[] weights, int depth, boolean leaf)
	{
		this.childCount = childCount;
		this.weights = weights;
		this.depth = depth;
		this.leaf = leaf;
	}

	/**
	 * A new tree: childCount children per node, the root itself a leaf or not, and the channel
	 * weights used by reduce and findNearest. maxColors is the palette size the tree is built
	 * for; callers pass it to reduce, which does the cutting.
	 */
	public static VectorTreeNode createRoot(int childCount, int maxColors, boolean isLeaf, boolean isRoot, float[] weights)
	{
		// isRoot has no effect here and the root starts at depth 0.
		return new VectorTreeNode(childCount, weights, 0, isLeaf);
	}

	/** Adds the colour value along path (one child index per level); the last node becomes a leaf. */
	public void insert(byte[] path, int[] value)
	{
		VectorTreeNode node = this;
		// Descent stops at the first leaf it meets, so a path that reaches an existing leaf early
		// adds to that leaf and ignores the rest of the path.
		for (int i = 0; i < path.length && !node.leaf; i++)
		{
			if (node.children == null)
				node.children = new VectorTreeNode[childCount];
			// Path bytes are read unsigned and must be below childCount, or the index throws
			// ArrayIndexOutOfBoundsException.
			int index = path[i] & 0xFF;
			if (node.children[index] == null)
				node.children[index] = new VectorTreeNode(childCount, weights, node.depth + 1, i == path.length - 1);
			node = node.children[index];
		}
		// With an empty path, or a leaf root, the value lands on the root itself.
		node.leaf = true;
		node.add(value, 1);
	}

	private void add(int[] value, long times)
	{
		// sum is sized by the first value added; a later value with more channels throws, one with
		// fewer leaves the extra channels unchanged.
		if (sum == null)
			sum = new long[value.length];
		for (int c = 0; c < value.length; c++)
			sum[c] += value[c] * times;
		count += times;
	}

	/**
	 * Merges leaf colours until at most levels are left: each step merges the two leaves whose
	 * merge adds the least weighted squared error, the less used one into the other.
	 */
	public void reduce(int levels)
	{
		// A levels value of 0 or below is treated as 1, so at least one colour is kept.
		int target = Math.max(1, levels);
		List<VectorTreeNode> leaves = new ArrayList<VectorTreeNode>();
		collectLeaves(leaves);
		// Each pass compares every pair of leaves, so one merge costs O(n^2) in the current leaf
		// count.
		while (leaves.size() > target)
		{
			int bestA = 0, bestB = 1;
			double bestDistance = Double.MAX_VALUE;
			for (int i = 0; i < leaves.size(); i++)
				for (int j = i + 1; j < leaves.size(); j++)
				{
					VectorTreeNode li = leaves.get(i), lj = leaves.get(j);
					// Ward's cost: the growth of the squared error when the two are merged, so small
					// groups join their nearest neighbour before two large groups are merged.
					double d = (double) li.count * lj.count / (li.count + lj.count) * distance(li.mean(), lj.mean());
					// For example, counts 3 and 1 at squared distance 4 cost 3 * 1 / 4 * 4 = 3; on
					// ties the first pair found is kept.
					if (d < bestDistance)
					{
						bestDistance = d;
						bestA = i;
						bestB = j;
					}
				}
			VectorTreeNode a = leaves.get(bestA);
			VectorTreeNode b = leaves.get(bestB);
			// On equal counts a is kept.
			VectorTreeNode keep = a.count >= b.count ? a : b;
			VectorTreeNode drop = keep == a ? b : a;
			for (int c = 0; c < keep.sum.length; c++)
				keep.sum[c] += drop.sum[c];
			keep.count += drop.count;
			// The dropped node stays a leaf with count 0, so later collectLeaves calls skip it.
			drop.sum = null;
			drop.count = 0;
			leaves.remove(drop);
		}
	}

	private double[] mean()
	{
		double[] m = new double[sum.length];
		for (int c = 0; c < m.length; c++)
			m[c] = sum[c] / (double) count;
		return m;
	}

	private double distance(double[] a, double[] b)
	{
		double total = 0;
		for (int c = 0; c < a.length; c++)
		{
			// Without weights, or for channels past the end of weights, a channel counts with
			// weight 1.
			double w = weights != null && c < weights.length ? weights[c] : 1.0;
			total += w * (a[c] - b[c]) * (a[c] - b[c]);
		}
		return total;
	}

	/** Same as reduce. */
	public void reduceLeaves(int levels)
	{
		reduce(levels);
	}

	private void collectLeaves(List<VectorTreeNode> result)
	{
		if (leaf)
		{
			if (count > 0)
				result.add(this);
			return;
		}
		if (children != null)
			for (VectorTreeNode child : children)
				if (child != null)
					child.collectLeaves(result);
	}

	/** The mean colour of the leaf closest to value, with the channels weighted. */
	public int[] findNearest(int[] value)
	{
		List<VectorTreeNode> leaves = new ArrayList<VectorTreeNode>();
		collectLeaves(leaves);
		// With no populated leaves, a copy of the input comes back unchanged.
		int[] best = value.clone();
		double bestDistance = Double.MAX_VALUE;
		for (VectorTreeNode l : leaves)
		{
			int[] mean = new int[l.sum.length];
			double distance = 0;
			for (int c = 0; c < mean.length; c++)
			{
				// Math.round rounds halves up, e.g. a mean of 2.5 gives 3.
				mean[c] = (int) Math.round(l.sum[c] / (double) l.count);
				double d = value[c] - mean[c];
				double w = weights != null && c < weights.length ? weights[c] : 1.0;
				distance += w * d * d;
			}
			// The strict comparison keeps the earlier leaf in tree order on ties.
			if (distance < bestDistance)
			{
				bestDistance = distance;
				best = mean;
			}
		}
		return best;
	}
}
