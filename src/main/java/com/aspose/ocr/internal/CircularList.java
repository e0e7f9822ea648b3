package com.aspose.ocr.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Doubly linked list kept as a ring: the head is the first node and its previous node is the
 * last. Values are added at either end or next to a node of the list; iteration runs from the
 * head to the last node.
 */
public class CircularList<T> implements Iterable<T>
{
	private Node<T> head;
	private int count;

	public int size()
	{
		return count;
	}

	/** The first node; null when the list is empty. */
	public Node<T> getHead()
	{
		return head;
	}

	public Node<T> firstNode()
	{
		return head;
	}

	public Node<T> addFirst(T value)
	{
		Node<T> node = new Node<T>(this, value);
		if (head == null)
		{
			linkAlone(node);
		}
		else
		{
			// Linking before the head puts the node at the end of the ring. Moving head to it then
			// makes it the first node.
			linkBefore(head, node);
		}
		head = node;
		return node;
	}

	public Node<T> addLast(T value)
	{
		Node<T> node = new Node<T>(this, value);
		if (head == null)
		{
			linkAlone(node);
			head = node;
		}
		else
		{
			// In a ring, the slot before the head is after the last node, so the head stays and
			// the new node becomes last.
			linkBefore(head, node);
		}
		return node;
	}

	/** Adds value right after node and returns the new node. */
	public Node<T> insertAfter(Node<T> node, T value)
	{
		checkNode(node);
		Node<T> added = new Node<T>(this, value);
		// After the last node, node.next is the head, so the new node becomes the last one and the
		// head does not change.
		linkBefore(node.next, added);
		return added;
	}

	/** Adds value right before node and returns the new node; before the head it becomes the head. */
	public Node<T> addBefore(Node<T> node, T value)
	{
		checkNode(node);
		Node<T> added = new Node<T>(this, value);
		linkBefore(node, added);
		if (node == head)
		{
			head = added;
		}
		return added;
	}

	public void removeFirstNode()
	{
		if (head == null)
		{
			throw new InvalidOperationException("The list is empty.");
		}
		Node<T> removed = head;
		// The only node links to itself, so dropping the head is enough.
		if (count == 1)
		{
			head = null;
		}
		else
		{
			head = removed.next;
			removed.prev.next = removed.next;
			removed.next.prev = removed.prev;
		}
		// With its owner and links cleared, this node is rejected by any later checkNode call.
		removed.list = null;
		removed.next = null;
		removed.prev = null;
		count--;
	}

	@Override
	public Iterator<T> iterator()
	{
		return new Iterator<T>()
		{
			// Iteration stops after the count taken when the iterator is created, not at a null
			// link, since the ring has none. Later changes to the list are not detected.
			private Node<T> nextNode = head;
			private int left = count;

			public boolean hasNext()
			{
				return left > 0;
			}

			public T next()
			{
				if (left <= 0)
				{
					throw new NoSuchElementException();
				}
				T value = nextNode.getValue();
				nextNode = nextNode.next;
				left--;
				return value;
			}
		};
	}

	private void checkNode(Node<T> node)
	{
		if (node == null)
		{
			throw new ArgumentNullException("node");
		}
		if (node.list != this)
		{
			throw new InvalidOperationException("The node does not belong to this list.");
		}
	}

	private void linkAlone(Node<T> node)
	{
		node.next = node;
		node.prev = node;
		count++;
	}

	private void linkBefore(Node<T> at, Node<T> node)
	{
		node.next = at;
		node.prev = at.prev;
		at.prev.next = node;
		at.prev = node;
		count++;
	}
}
