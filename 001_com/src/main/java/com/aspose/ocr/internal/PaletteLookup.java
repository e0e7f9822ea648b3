/*
 * Maps an RGB color to the index of the closest palette entry by a weighted luma. The constructor
 * sorts entries by luma and links entries of equal luma into a ring through next. findNearest
 * binary-searches the sorted array, breaks luma ties by RGB distance within the ring, and
 * otherwise takes the neighbour with the nearer luma.
 */
package com.aspose.ocr.internal;

public class PaletteLookup
{
	public PaletteLookup(int[] entries)
	{
		if (entries == null)
		{
			throw new ArgumentNullException("entries");
		}
		if (entries.length == 0)
		{
			throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
		}
		GenericList<PaletteEntry> lst = new GenericList<PaletteEntry>();
		boolean hasZeroEntry = false;
		for (int i = 0; i < entries.length; i++)
		{
			int col = entries[i];
			// Weights 30, 59 and 11 give a luma from 0 to 25500 (white is 255 × 100), which fits
			// in a short; pure red gives 7650.
			short luma = (short) (((col >> 16) & 0xFF) * 30 + ((col >> 8) & 0xFF) * 59 + (col & 0xFF) * 11);
			PaletteEntry entry = new PaletteEntry();
			entry.luma = luma;
			entry.index = i;
			hasZeroEntry = insertEntry(lst, entry, hasZeroEntry);
		}
		__entries = lst.toArray(new PaletteEntry[0]);
		this.__palette = entries;
	}

	public int findNearest(int rgbColor)
	{
		int col = rgbColor;

		int ri = (col >> 16) & 0xFF;
		int gi = (col >> 8) & 0xFF;
		int bi = col & 0xFF;

		int r = ri;
		int g = gi;
		int b = bi;

		int l = (short)(r * 30 + g * 59 + b * 11);
		int startOffset = 0;
		int endOffset = __entries.length;
		int resultIndex = -1;

		while (true)
		{
			if (endOffset != startOffset)
			{
				int iterationCount = ((endOffset + startOffset) / 2);

				PaletteEntry fitEntry = this.__entries[iterationCount];
				if (l != fitEntry.luma)
				{
					if (l > fitEntry.luma)
					{
						// Rounding the midpoint up always moves startOffset forward, because
						// endOffset is greater than startOffset; for example, start 3 and end 4
						// give 4.
						startOffset = (int)((((double)(endOffset + startOffset)) / 2 + 0.5));
					}
					else
					{
						endOffset = iterationCount;
					}
				}
				else
				{
					// Several entries share this luma: pick the closest color among them
					if (fitEntry.next != fitEntry)
					{
						// 765 is the largest possible sum of channel differences. The walk stops
						// when it comes back to fitEntry, so each entry of equal luma is measured
						// once.
						int best = 3 * 255;
						PaletteEntry current = fitEntry;
						do
						{
							int col1 = this.__palette[current.index];
							r = (col1 >> 16) & 0xFF;
							g = (col1 >> 8) & 0xFF;
							b = col1 & 0xFF;
							int dif = MathUtil.abs(r - ri) + MathUtil.abs(g - gi) + MathUtil.abs(b - bi);
							if (dif < best)
							{
								best = dif;
								resultIndex = current.index;
							}
							current = current.next;
						}
						while (current.next != fitEntry.next);
					}
					else
					{
						resultIndex = fitEntry.index;
					}
					break;
				}
			}
			else
			{
				break;
			}
		}

		// With no exact luma match, endOffset is the insertion point. Past the end it falls back
		// to the last entry; otherwise it takes the neighbour with the nearer luma, and a tie goes
		// to the brighter one.
		if (resultIndex < 0)
		{
			if (endOffset == __entries.length)
			{
				endOffset--;
			}
			else if (endOffset > 0)
			{
				int dd = (__entries[endOffset].luma - l);
				if ((l - __entries[endOffset - 1].luma) < dd)
				{
					endOffset--;
				}
			}

			resultIndex = __entries[endOffset].index;
		}
		return resultIndex;
	}

	private static boolean insertEntry(GenericList<PaletteEntry> lst, PaletteEntry entry, boolean hasZeroEntry)
	{
		// Only the first entry with luma 0 (black in its RGB bits) is kept; later ones are
		// skipped, while the returned flag stays true.
		if (!hasZeroEntry || entry.luma > 0)
		{
			int endOffset = lst.size();
			int startOffset = 0;
			entry.next = entry;

			while (true)
			{
				if (endOffset != startOffset)
				{
					int i = (endOffset + startOffset) / 2;
					PaletteEntry cmpEntry = lst.get(i);
					if (entry.luma > cmpEntry.luma)
					{
						startOffset = (int)((((double)(endOffset + startOffset)) / 2 + 0.5));
					}
					else if (entry.luma < cmpEntry.luma)
					{
						endOffset = i;
					}
					else
					{
						// Link the entry into the ring of entries with the same luma
						startOffset = i;
						PaletteEntry pt = cmpEntry;
						while (pt.next != cmpEntry)
						{
							pt = pt.next;
						}
						pt.next = entry;
						entry.next = cmpEntry;
						break;
					}
				}
				else
				{
					break;
				}
			}

			lst.insert(startOffset, entry);
		}
		return hasZeroEntry || entry.luma == 0;
	}


	private final int[] __palette;
	private final PaletteEntry[] __entries;

	static class PaletteEntry
	{
		public short luma;
		public int index;
		public PaletteEntry next;

		private PaletteEntry()
		{
		}
	}
}
