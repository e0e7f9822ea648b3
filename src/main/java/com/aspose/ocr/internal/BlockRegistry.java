/*
 * Stores TIFF-style entries keyed by tag, each paired with an index that groups them, and offers
 * typed get and set helpers over them. Because the map is keyed by tag, only one entry per tag
 * exists, and adding an entry with an existing tag replaces it. Index -1 acts as a wildcard: it
 * selects all entries on read and clears the whole map on replace. On add, it resolves to the
 * tag's previous index, then a value from DefaultIndexTable, then 0.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public class BlockRegistry
{
	private final TreeMapImpl<Integer, BlockEntry> blocks;

	public BlockRegistry()
	{
		this.blocks = new TreeMapImpl<Integer, BlockEntry>();
	}

	protected boolean containsBlock(int tag)
	{
		return blocks.containsKey(tag);
	}

	/**
	 * Returns entries whose index matches, or all entries when index is -1; the result is a new
	 * array, empty when nothing matches.
	 */
	protected TiffEntry[] getBlocks(int index)
	{
		ObjectList < TiffEntry > list = new ObjectList < TiffEntry >();
		Iterator < BlockRegistry.BlockEntry > iterator = blocks.values().iterator();

		try
		{
			while (iterator.hasNext())
			{
				BlockRegistry.BlockEntry i = iterator.next();
	
				if ((index == - 1) || (i.getIndex() == index))
				{
					list.add(i.getBlock());
				}
			}
		}
		finally
		{
			if (ObjectUtils.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		return list.toArray(new TiffEntry[0]);
	}

	protected void replaceBlocks(int index, TiffEntry[] values)
	{
		if (index == -1)
		{
			blocks.clear();
		}

		// With any index other than -1, entries not named in values stay in place; only tags
		// present in values are overwritten.
		if (values != null)
		{
			for (TiffEntry directoryBlock : values)
			{
				BlockEntry.addBlock(blocks, directoryBlock, index);
			}
		}
	}

	/**
	 * Returns the first rational of the entry, or null when the tag is absent, holds a different
	 * entry type, or has no values.
	 */
	protected LongRational getPaletteEntry(int tag)
	{
		LongRational ret = null;
		TiffEntry block = getBlock(tag);

		if (ObjectUtils.isInstance(block, TiffRationalValue.class))
		{
			TiffRationalValue rationalValue = (TiffRationalValue) block;

			if (rationalValue.getValues().length > 0)
			{
				ret = rationalValue.getValues()[0];
			}
		}

		return ret;
	}

	protected void setPaletteEntry(int tag, LongRational entryByte, int index)
	{
		TiffRationalValue value = new TiffRationalValue(tag);

		value.setValues(new LongRational[] { entryByte });
		BlockEntry.addBlock(blocks, value, index);
	}

	/**
	 * Falls back to defaultValueInt in the same three cases, e.g. an empty short entry yields the
	 * default.
	 */
	protected int getIntValue(int tag, int defaultValueInt)
	{
		int ret = defaultValueInt;
		TiffEntry block = getBlock(tag);

		if (ObjectUtils.isInstance(block, TiffShortValue.class))
		{
			TiffShortValue shortValue = (TiffShortValue) block;

			if (shortValue.getValues().length > 0)
			{
				ret = shortValue.getValues()[0];
			}
		}

		return ret;
	}

	/**
	 * Passing -1 as index keeps the tag's current index if the tag already exists (see addBlock).
	 */
	protected void setIntValue(int tag, int value, int index)
	{
		TiffShortValue shortValue = new TiffShortValue(tag);

		shortValue.setValues(new int[] { value });
		BlockEntry.addBlock(blocks, shortValue, index);
	}

	protected TiffEntry getBlock(int tag1)
	{
		TiffEntry ret = null;

		if (blocks.containsKey(tag1))
		{
			ret = blocks.get(tag1).getBlock();
		}

		return ret;
	}

	static class BlockEntry
	{
		private int index;
		private TiffEntry block;

		private BlockEntry()
		{
		}

		public int getIndex()
		{
			return index;
		}

		private void setIndex(int value)
		{
			index = value;
		}

		public TiffEntry getBlock()
		{
			return this.block;
		}

		private void setBlock(TiffEntry value)
		{
			this.block = value;
		}

		public Object getData()
		{
			Object ret = null;

			if (this.getBlock() != null)
			{
				ret = this.getBlock().getObject();
			}

			return ret;
		}

		public static void addBlock(TreeMapImpl<Integer, BlockRegistry.BlockEntry> blocks1, TiffEntry block, int index)
		{
			if (block == null)
			{
				throw new ArgumentNullException("value");
			}

			int tag = block.getTag();

			// Resolution order for -1: the existing entry's index comes first, so re-setting a tag
			// keeps its group; then the default table; then 0.
			if (index == - 1)
			{
				if (blocks1.containsKey(tag))
				{
					index = blocks1.get(tag).getIndex();
				}
				else if (DefaultIndexTable.defaults.containsKey(tag))
				{
					index = DefaultIndexTable.defaults.get(tag).intValue();
				}
				else
				{
					index = 0;
				}
			}

			BlockEntry blockEntry = new BlockEntry();

			blockEntry.setBlock(block);
			blockEntry.setIndex(index);
			blocks1.put(block.getTag(), blockEntry);
		}

		/**
		 * Returns null when no block is set, since getData yields null then.
		 */
		@Override
		public String toString()
		{
			return ObjectUtils.cast(this.getData(), String.class);
		}

	}

}
