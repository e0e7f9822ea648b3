package com.aspose.ocr.internal;

/**
 * A node of a CircularList: holds one value and knows the list it belongs to.
 */
public final class Node<T>
{
	/**
	 * The links and the owning list change as the node moves, while the value is fixed at
	 * creation.
	 */
	CircularList<T> list;
	Node<T> next;
	Node<T> prev;
	private final T value;

	Node(CircularList<T> list, T value)
	{
		this.list = list;
		this.value = value;
	}

	public T getValue()
	{
		return value;
	}

	/** The list this node belongs to; null once it has been removed. */
	public CircularList<T> getList()
	{
		return list;
	}
}
