/*
 * Finds the palette index nearest to a color by brightness, ignoring alpha. The constructor
 * computes a weighted brightness of 30R+59G+11B for each entry, at most 25500 so it fits a short,
 * and keeps the nodes sorted by it; entries of equal brightness are also chained in a circular
 * list. nearestIndex binary-searches that order and, on an exact match, picks by RGB distance
 * across the list. Otherwise it takes the nearest neighbour by brightness.
 */
package com.aspose.ocr.internal;

class PaletteLookup
{
	static class LumaNode
	{
		public short luma;
		public int index;
		public LumaNode next;

		private LumaNode()
		{
		}
	}

	private final LumaNode[] nodes;
	private final int[] colors;

	public PaletteLookup(int[] entries)
	{
		if (entries == null)
			throw new ArgumentNullException("entries");
		if (entries.length == 0)
			throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");

		ObjectList nodeArray = new ObjectList();
        boolean zeroInsertion = false;
    for(int index = 0; index < entries.length; index++)
	  {
			int color = entries[index];
			//starting color
			int r = (color >> 16) & 0xff;
			int g = (color >> 8) & 0xff;
			int b = (color) & 0xff;
			//starting brightness
			short luma = (short) (30 * r + 59 * g + 11 * b);

			LumaNode node = new LumaNode();
			node.luma = luma;
			node.index = index;

			zeroInsertion = insertNode(nodeArray, node, zeroInsertion);
		}
		nodes = (LumaNode[]) nodeArray.toArray(new LumaNode[0]);
		colors = entries;
	}

  public int nearestIndex(int argb)
  {
		int color = argb;
		//starting color
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = (color) & 0xff;
		//starting brightness
		short luma = (short) (30 * r + 59 * g + 11 * b);  // '= 0.3R+0.59G+0.11B

        int low = 0, high = nodes.length, mid = -1, best = -1;
		while(high != low)
  {
			mid = (high + low) / 2;
			LumaNode node = nodes[mid];
			if(luma == node.luma)
    {
				if(node.next != node) // we have collision list
    {
					// Distance is the sum of the absolute channel differences, at most 765.
					int bestDistance = 255 + 255 + 255;
					// we need to find the best match by color distance in current node's collision list (all have same brightness)
					LumaNode current = node;
					do
      {
						int targetColor = colors[current.index];
						int distance = MathUtil.abs(((targetColor >> 16) & 0xff) - r)
								+ MathUtil.abs(((targetColor >> 8) & 0xff) - g)
								+ MathUtil.abs(((targetColor) & 0xff) - b);
						if(distance < bestDistance)
        {
							bestDistance = distance;
							best = current.index;
						}
						current = current.next;
					}
          while(current.next != node.next);
				}
        else
        {
					best = node.index;
				}
				break;
			}
      else if(luma > node.luma)
      {
				// low becomes the ceiling of (low+high)/2: mid for an even sum, mid+1 for an odd
				// one. The range still shrinks, because an even sum with high above low puts mid
				// above low.
				low = (int) (((high + low) / 2d) + 0.5d);
			}
      else
      {
				high = mid;
			}
		}

		if(best < 0)
    {
			// With no exact match, high is where the brightness would be inserted. Past the end
			// the last node is used, at zero the first, and in between the nearer of the two
			// neighbours, with ties going to the upper one. For black and white, gray 128 gives
			// 12800 against 0 and 25500; high ends at 1, and white wins since 12800 is not below
			// 12700.
			if(high == nodes.length)
      {
				high = high - 1;
			}
      else if(high > 0)
      {
				int left = nodes[high].luma - luma;
				int right = luma - nodes[high - 1].luma;

				if(right < left)
        {
					high = high - 1;
				}
			}
			best = nodes[high].index;
		}

		return best;
	}

	private static boolean insertNode(ObjectList<LumaNode> nodeArray, LumaNode node, boolean zeroInsertion)
  {
		// only the first zero-brightness entry is inserted
		if(!zeroInsertion || node.luma > 0)
    {
			int low = 0, high = nodeArray.size();
			// A node starts as its own one-element circle; nearestIndex takes node.next == node to
			// mean there are no equal-brightness entries.
			node.next = node;
			while(high != low)
      {
				int mid = (high + low) / 2;
				LumaNode item = nodeArray.getItem(mid);
				if(node.luma > item.luma)
        {
					low = (int) (((high + low) / 2d) + 0.5d);
				}
        else if(node.luma < item.luma)
        {
					high = mid;
				}
        else
        {
					// append to the circular list of entries with the same brightness
					low = mid;
					// The new node is linked after the last node of the circle and also inserted
					// into the array beside its equal, so a search landing on either one walks the
					// same list.
					LumaNode next = item;
					while(next.next != item)
						next = next.next;
					next.next = node;
					node.next = item;
					break;
				}
			}
			nodeArray.insertAt(low, node);
		}

		return zeroInsertion || node.luma == 0;
	}
}
