package com.aspose.ocr.internal;

/**
 * A node of a tree of values (for recognition: page, blocks, lines, words and characters). A
 * node knows its parent and children; addChild attaches a child to this node.
 */
public interface TreeNode<T>
{
	IndexedList<TreeNode<T>> getChildren();

	T getValue();

	TreeNode<T> getParent();

	void setParent(TreeNode value);

	/** Attaches child under this node (sets its parent) and returns true. */
	boolean addChild(TreeNode child);

	/** The components (pixel groups) under this node, in this node's coordinates. */
	Component[] getComponents();
}
