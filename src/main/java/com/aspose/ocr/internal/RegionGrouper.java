/*
 * Orders a list of rectangles into a chain by searching a directed graph built from their pairwise
 * positions. In each pair the earlier rectangle points to the later one. Earlier means further
 * left when ImageUtils.rangesOverlap reports no overlap, and a smaller top otherwise. A
 * depth-first search from the rectangle with the most successors looks for a path through every
 * rectangle. If one exists the rectangles come back in path order; otherwise the input list is
 * returned unchanged.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public class RegionGrouper
{
	
	
	private RegionGrouper(ObjectArrayList<DrawRect> regions)
	{
		this.regions = regions;
		buildPairs();
	}
	
	
	private ObjectArrayList<DrawRect> regions;
	
	/**
	 * Maps each region index to the indices of its successors; filled by buildAdjacency once pairs
	 * exist.
	 */
	private KeyedMap<Integer, int[]> adjacency = new HashMapAdapter<Integer, int[]>();
	
	private ObjectArrayList<RectanglePair> pairs;
	
	private void buildPairs()
	{
		if ((regions == null) || (regions.size() == 0))
		{
			return;
		}
		pairs = new ObjectArrayList<RectanglePair>();
		RectanglePair pair;
		for (int i = 0; i < regions.size() - 1; i++)
		{
			for (int j = i + 1; j < regions.size(); j++)
			{
				pair = makePair(regions.getItem(i).copy(), regions.getItem(j).copy());
				pairs.addItem(pair);
			}
		}
		buildAdjacency();
	}
	

    /**
     * Ties go to the second argument: equal left edges, or equal tops, put rect2 first.
     */
    private RectanglePair makePair(DrawRect rect1, DrawRect rect2)
    {
        if (!ImageUtils.rangesOverlap(rect1.copy(), rect2.copy()))
        {
            if (rect1.getLeft() < rect2.getLeft())
            {
                return new RectanglePair(rect1.copy(), rect2.copy());
            }
            else
            {
                return new RectanglePair(rect2.copy(), rect1.copy());
            }
        }
        else
        {
            if (rect1.getTop() < rect2.getTop())
            {
                return new RectanglePair(rect1.copy(), rect2.copy());
            }
            else
            {
                return new RectanglePair(rect2.copy(), rect1.copy());
            }
        }
    }
	
	
	/**
	 * Null or empty input is returned as is, so the constructor always sees at least one region.
	 */
	public static ObjectArrayList<DrawRect> groupRegions(ObjectArrayList<DrawRect> regions)
	{
		if ((regions == null) || (regions.size() == 0))
		{
			return regions;
		}
		RegionGrouper algorithm = new RegionGrouper(regions);
		return algorithm.selectRegionGroup();
	}
	
	private ObjectArrayList<DrawRect> selectRegionGroup()
	{
		boolean found = false;
		int startNode = findMostNeighbors();
		ObjectStack<Integer> stack = new ObjectStack<Integer>();
		boolean[] isInStack = new boolean[regions.size()];
		// The start node is already on the stack, so regions.size() - 1 more nodes are needed, and
		// the first searchPath call counts one of them. With one region the start node has no
		// successors, so the loop does nothing and the input list is returned.
		int desiredLength = regions.size() - 1;
		stack.push(startNode);
		isInStack[startNode] = true;
		int[] nextNeighbors = adjacency.get(startNode);
		for (int i = 0; i < nextNeighbors.length; i++)
		{
			// Single-element arrays let searchPath work on the same stack and flags; they are read
			// back after each try.
			ObjectStack<Integer>[] stackRef = new ObjectStack[]{stack};
			boolean[][] isInStackRef = new boolean[][]{isInStack};
			found = searchPath(startNode, nextNeighbors[i], desiredLength - 1, stackRef, isInStackRef);
			stack = stackRef[0];
			isInStack = isInStackRef[0];
			if (found)
			{
				break;
			}
		}
		if (!found)
		{
			return regions;
		}
		else
		{
			return collectRegions(stack);
		}
	}
	
	/**
	 * Ties keep the lowest index, and index 0 is returned when no region has any successor.
	 */
	private int findMostNeighbors()
	{
		int maxNeighbors = 0;
		int node = 0;
		for (int position = 0; position < regions.size(); position++)
		{
			int currentNeighbors = adjacency.get(position).length;
			if (currentNeighbors > maxNeighbors)
			{
				maxNeighbors = currentNeighbors;
				node = position;
			}
		}
		return node;
	}
	
	/**
	 * Pushes node and explores its unvisited successors until nodesLeft reaches 0, where the final
	 * node is pushed without further checks. On a dead end the node is popped and unmarked, so the
	 * caller's next candidate starts from the same state. For three regions the first call has
	 * nodesLeft 1: it pushes one node, and the nested call with 0 pushes the third.
	 */
	private boolean searchPath(int startNode, int node, int nodesLeft, ObjectStack<Integer>[] path, boolean[][] isInPath)
	{
		if (nodesLeft == 0)
		{
			path[0].push(node);
			return true;
		}
		isInPath[0][node] = true;
		path[0].push(node);
		int[] neighbors = adjacency.get(node);
		for (int i = 0; i < neighbors.length; i++)
		{
			if (isInPath[0][neighbors[i]])
			{
				continue;
			}
			if (searchPath(startNode, neighbors[i], nodesLeft - 1, path, isInPath))
			{
				return true;
			}
		}
		isInPath[0][node] = false;
		path[0].pop();
		return false;
	}
	
	/**
	 * Each popped index goes to the slot equal to the stack's remaining size, so a stack 2, 0, 1
	 * (1 on top) yields regions 2, 0, 1 in path order.
	 */
	private ObjectArrayList<DrawRect> collectRegions(ObjectStack<Integer> nodes)
	{
		if (nodes.size() == 0)
		{
			return regions;
		}
		ObjectArrayList<DrawRect> result = new ObjectArrayList<DrawRect>(nodes.size());
		for (int x = 0; x < nodes.size(); x++)
		{
			result.addItem(new DrawRect());
		}
		int position;
		while (nodes.size() > 0)
		{
			position = nodes.pop();
			result.setItem(nodes.size(), regions.getItem(position).copy());
		}
		return result;
	}
	
	/**
	 * Lists the second rectangle of every pair whose first rectangle equals this region. indexOf returns the first equal region, so duplicate rectangles map to one index.
	 */
	private int[] findNeighbors(int index)
	{
		DrawRect region = regions.getItem(index).copy();
		ObjectArrayList<Integer> neighbors = new ObjectArrayList<Integer>();
		Iterator<RectanglePair> iterator = pairs.iterator();
		try
		{
			while (iterator.hasNext())
			{
				RectanglePair pair = iterator.next();
				if (pair.getFirst().equals(region))
				{
					neighbors.addItem(regions.indexOf(pair.getSecond().copy()));
				}
			}
		}
		finally
		{
			// release the iterator when it holds resources
			if (TypeUtil.isInstanceOf(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
		int[] neighborsArray = new int[neighbors.size()];
		for (int i = 0; i < neighbors.size(); i++)
		{
			neighborsArray[i] = neighbors.get(i);
		}
		return neighborsArray;
	}
	
	/**
	 * Must run after pairs is built, since findNeighbors reads it.
	 */
	private void buildAdjacency()
	{
		int[] neighbors;
		for (int position = 0; position < regions.size(); position++)
		{
			neighbors = findNeighbors(position);
			adjacency.put(position, neighbors);
		}
	}
}
