/*
 * Marks a position within a held chain of nodes by index and count; copying, cloning and equality
 * all work on these three fields together.
 */
package com.aspose.ocr.internal;

class Cursor extends CloneableBase
{
	public ValueHolder<ChainNode> nodes;
	public int index;
	public int count;

	public Cursor() {
	}

	public Cursor(ValueHolder<ChainNode> nodes, int index, int count) {
		this.nodes = nodes;
		this.index = index;
		this.count = count;
	}

	/**
	 * The copy shares this cursor's node holder reference rather than a duplicate of it, so
	 * changes made through either cursor's holder show in both.
	 */
	public void copyTo(Cursor copy) {
		copy.nodes = this.nodes;
		copy.index = this.index;
		copy.count = this.count;
	}

	public Cursor copy() {
		Cursor dest = new Cursor();
		this.copyTo(dest);
		return dest;
	}

	@Override
	public Object clone(){
		return copy();
	}

	/**
	 * Holder equality is left to PaletteComparer.areEqual, while index and count must match
	 * exactly.
	 */
	private boolean matches(Cursor value)
	{
		return PaletteComparer.areEqual(value.nodes, this.nodes) &&
				value.index == this.index &&
				value.count == this.count;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (PaletteComparer.referenceEquals(null, obj))
		{
			return false;
		}
		if (PaletteComparer.referenceEquals(this, obj))
			return true;
		if (!(obj instanceof Cursor))
			return false;
		return matches((Cursor) obj);
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object dest)
	{
		this.copyTo((Cursor) dest);
	}
}
